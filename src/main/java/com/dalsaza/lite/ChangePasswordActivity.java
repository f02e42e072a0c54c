package com.dalsaza.lite;

import android.support.v7.app.AppCompatActivity;

/** The password change screen that the security page opens (request 101). */
public class ChangePasswordActivity extends AppCompatActivity {
}
