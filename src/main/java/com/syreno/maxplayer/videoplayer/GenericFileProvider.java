package com.syreno.maxplayer.videoplayer;

import androidx.core.content.FileProvider;

/**
 * Adds no behaviour to FileProvider; only the class name differs.
 */
public class GenericFileProvider extends FileProvider {}
