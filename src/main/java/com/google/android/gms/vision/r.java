package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

public class r implements m {

    u a;
    private SparseArray<v> b = new SparseArray<>();
    // Number of consecutive frames an item may be missing before its tracker is finished
    private int c = 3;

    r() {
    }

    private void b(l virtualLocation) {
        SparseArray items = virtualLocation.a();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            Object item = items.valueAt(i);
            if (this.b.get(id) == null) {
                v trackedItem = new v(this);
                trackedItem.b = this.a.a(item);
                trackedItem.b.a(id, item);
                this.b.append(id, trackedItem);
            }
        }
    }

    private void c(l virtualLocation) {
        SparseArray items = virtualLocation.a();
        Set<Integer> removedTrackers = new HashSet<>();
        for (int i = 0; i < this.b.size(); i++) {
            int id = this.b.keyAt(i);
            if (items.get(id) == null) {
                v trackedItem = (v) this.b.valueAt(i);
                trackedItem.c++;
                if (trackedItem.c >= this.c) {
                    trackedItem.b.a();
                    removedTrackers.add(id);
                } else {
                    trackedItem.b.a(virtualLocation);
                }
            }
        }
        for (Integer id : removedTrackers) {
            this.b.delete(id);
        }
    }

    private void d(l virtualLocation) {
        SparseArray items = virtualLocation.a();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            Object item = items.valueAt(i);
            v trackedItem = (v) this.b.get(id);
            trackedItem.c = 0;
            trackedItem.b.a(virtualLocation, item);
        }
    }

    @Override
    public void a() {
        for (int i = 0; i < this.b.size(); i++) {
            ((v) this.b.valueAt(i)).b.a();
        }
        this.b.clear();
    }

    @Override
    public void a(l virtualLocation) {
        b(virtualLocation);
        c(virtualLocation);
        d(virtualLocation);
    }
}
