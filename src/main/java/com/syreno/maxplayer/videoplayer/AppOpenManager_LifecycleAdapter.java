package com.syreno.maxplayer.videoplayer;

import f.q.d;
import f.q.g_2;
import f.q.l_2;
import f.q.q;

/** Adapter for AppOpenManager. */
public class AppOpenManager_LifecycleAdapter implements d {

  public final AppOpenManager mReceiver;

  public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
    this.mReceiver = receiver;
  }

  /**
   * Forwards only ON_START to onStart. Calls flagged onAny are ignored.
   */
  @Override
  public void a(l_2 owner, g_2.a event, boolean onAny, q logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == g_2.a.ON_START) {
      if (hasLogger) {
        // record the call and skip it if it was already made
        Integer previous = logger.a.get("onStart");
        // Bit 1 under "onStart" marks the call as made. A second ON_START recorded in the same
        // logger is dropped.
        int mask = previous != null ? previous : 0;
        boolean wasCalled = (mask & 1) != 0;
        logger.a.put("onStart", mask | 1);
        if (wasCalled) {
          return;
        }
      }
      mReceiver.onStart();
      return;
    }
  }
}
