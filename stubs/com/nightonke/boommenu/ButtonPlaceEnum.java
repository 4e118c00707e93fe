// Stand-in for BoomMenu's ButtonPlaceEnum: where the opened buttons go (here only the placement the
// project uses; the stand-in menu shows its buttons in one row).
package com.nightonke.boommenu;

public enum ButtonPlaceEnum {
    SC_5_1
}
