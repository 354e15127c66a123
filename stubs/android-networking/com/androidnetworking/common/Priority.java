// Stand-in for Fast Android Networking (com.androidnetworking): request priority; higher ones leave the queue first.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
