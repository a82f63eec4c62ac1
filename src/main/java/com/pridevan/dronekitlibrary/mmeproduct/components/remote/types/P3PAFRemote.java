/*
 * A final subtype of PAFRemote that adds no members and inherits all behaviour unchanged.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote.types;

public final class P3PAFRemote extends PAFRemote {
}
