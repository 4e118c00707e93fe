// Stand-in for BoomMenu's OnBMClickListener: told which piece button of an open boom menu was tapped.
package com.nightonke.boommenu;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
