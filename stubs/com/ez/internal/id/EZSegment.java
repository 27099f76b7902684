// Stand-in for the host client's framework: one segment of an entity id.
package com.ez.internal.id;

public class EZSegment {
}
