/*
 * Empty final class with no members, so it cannot be subclassed.
 */
package com.pridevan.mappilotproandroid;

public final class MappingKitBundleFactory {}
