/*
 * Shows a wizard page offering two ways to add an account and sends the user down the chosen one.
 * onCreate fills the page from its layout, wires each option's click to a private launcher and
 * hides the wizard's right button. Scanning hands off to AuthenticatorActivity's scan intent,
 * while manual entry opens EnterKeyActivity.
 */
package com.google.android.apps.authenticator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.apps.authenticator.wizard.WizardPageActivity;
import com.google.android.apps.authenticator2.R;

import java.io.Serializable;

/**
 * This displays the options to add another account: scanning a barcode or
 * entering the key manually.
 */
public class AddOtherAccountActivity extends WizardPageActivity<Serializable> {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setPageContentView(R.layout.add_other_account);

    View scanBarcodeView = findViewById(R.id.scan_barcode);
    scanBarcodeView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        scanBarcode();
      }
    });

    View manuallyAddAccountView = findViewById(R.id.manually_add_account);
    manuallyAddAccountView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        manuallyEnterAccountDetails();
      }
    });

    // The right button stays hidden, so leaving the page happens only through the two options.
    mRightButton.setVisibility(View.INVISIBLE);

  }

  private void manuallyEnterAccountDetails()
  {
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setClass(this, EnterKeyActivity.class);
    startActivity(i);
  }

  private void scanBarcode()
  {
    Intent i = AuthenticatorActivity.getLaunchIntentActionScanBarcode(this);
    startActivity(i);
    // Finishing removes this page from the back stack, so returning from the scan flow does not
    // land here again.
    finish();
  }
}
