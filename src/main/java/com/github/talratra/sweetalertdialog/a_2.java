/*
 * Turns a list-item click into a call to SweetAlertDialog.b, passing the captured dialog and list
 * along with the unchanged adapter arguments.
 */
package com.github.talratra.sweetalertdialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

public final class a_2 implements AdapterView.OnItemClickListener
{
    public final SweetAlertDialog b;
    public final List c;

    public a_2(List list, SweetAlertDialog dialog)
    {
        b = dialog;
        c = list;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        SweetAlertDialog.b(b, c, adapterview, view, i, l);
    }
}
