/*
 * Gallery preview built on the framework preview activity, with its operation button hidden once
 * creation finishes.
 */
package com.quaralia.mobileim.actys;

import android.os.Bundle;

import com.quaralia.mobileoa.utils.FrmGalleryPreviewActivity;

public class IMGalleryPreviewActivity extends FrmGalleryPreviewActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideOperationBtn();
    }
}
