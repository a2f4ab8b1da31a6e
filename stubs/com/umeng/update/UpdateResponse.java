/*
 * Stand-in for the Umeng update SDK's description of a found update (the SDK is not served by any
 * package registry). Nothing in the app reads it; it is only handed on to showUpdateDialog.
 */
package com.umeng.update;

public class UpdateResponse {
}
