package rw.afrikastream.afrikastream.services;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleService;

/**
 * Subclasses and LifecycleService always get a non-null intent, even when the system restarts the
 * service without one.
 */
public abstract class FixedLifecycleService extends LifecycleService {
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // a null intent is replaced by an empty one before it reaches LifecycleService
        return super.onStartCommand(intent == null ? new Intent() : intent, flags, startId);
    }
}
