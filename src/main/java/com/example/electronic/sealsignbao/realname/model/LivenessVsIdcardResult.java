/*
 * Read-only pair of scores on different scales; a field left unfilled reads 0.0, the lowest value
 * on both scales.
 */
package com.example.electronic.sealsignbao.realname.model;

/**
 * The identity check's answer: how well the face matches the ID card holder (0-100) and the liveness
 * score of the face (0-1).
 */
public class LivenessVsIdcardResult {

    private double score;
    private double faceliveness;

    public double getScore() {
        return score;
    }

    public double getFaceliveness() {
        return faceliveness;
    }
}
