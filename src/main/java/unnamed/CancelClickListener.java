/*
 * Dialog button listener that does nothing. The AlertDialog button closes the dialog on its own.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
