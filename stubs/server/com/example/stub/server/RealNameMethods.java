package com.example.stub.server;

/**
 * Server stand-in: the gateway methods and paths of one part of the app (see StubServer).
 */
class RealNameMethods {

    static void register(StubServer s) {
    }
}
