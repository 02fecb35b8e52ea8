/* Plain stand-in for the OpenTok SDK's Stream (a calling service, not rebuilt): carries no media. */
package com.opentok.android;

public class Stream {
}
