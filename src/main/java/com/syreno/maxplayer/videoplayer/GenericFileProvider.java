package com.syreno.maxplayer.videoplayer;

import f.j.f.b;

/**
 * Adds no behaviour to b; only the class name differs.
 */
public class GenericFileProvider extends b {}
