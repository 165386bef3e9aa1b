/*
 * Keeps the code button in step with the phone field. After each text change it reads the trimmed
 * field, enables the button only when the field has exactly 11 characters that pass validation,
 * and disables it for any other length.
 */
package com.calverio.life.ui.old;

import android.text.Editable;
import android.text.TextWatcher;

import com.calverio.life.util.ValidateUtil;

class BindPhone1TextWatcher implements TextWatcher {

    final BindPhone1Activity activity;

    BindPhone1TextWatcher(BindPhone1Activity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String strTelNum = activity.et_phone.getText().toString().trim();
        // An 11-character string that fails validation leaves the button as it was. Deleting one
        // character from a valid number disables it again.
        if(strTelNum.length()==11){
            if(ValidateUtil.isPhoneNumberValid(strTelNum)){
                activity.btn_check_code.setEnabled(true);
            }
        }else{
            activity.btn_check_code.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
