package com.example.electronic.xixin.baen;

/**
 * Held by BaseApplication between screens; no screen fills it yet.
 */
public class ApproveBean {
}
