// Stand-in for BoomMenu's ButtonEnum: the kind of piece buttons a boom menu opens (here only the one
// the project uses: an image in a circle with its text outside).
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextOutsideCircle
}
