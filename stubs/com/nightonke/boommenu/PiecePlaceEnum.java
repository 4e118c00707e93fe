// Stand-in for BoomMenu's PiecePlaceEnum: how many pieces the closed boom menu holds (here only the
// placement the project uses, five dots).
package com.nightonke.boommenu;

public enum PiecePlaceEnum {
    DOT_5_1(5);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
