/*
 * Stands in for the Facebook SDK, which no registry serves: sign-in and the Graph API are not rebuilt.
 */
package com.facebook;

public class UiLifecycleHelper {
}
