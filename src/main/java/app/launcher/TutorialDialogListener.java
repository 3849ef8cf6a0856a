/*
 * Handles the tutorial dialog's guide button: when the fragment's guide adapter is set, runs its
 * second click listener with a null view.
 */
package app.launcher;

import android.content.DialogInterface;

public final class TutorialDialogListener implements DialogInterface.OnClickListener
{
	public final TutorialDescriptionFragment fragment;
	
	public TutorialDialogListener(TutorialDescriptionFragment fragment)
	{this.fragment = fragment;}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if(fragment.guide != null)
			fragment.guide.clickListeners.get(1).onClick(null);
	}
}
