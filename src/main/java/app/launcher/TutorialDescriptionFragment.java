/*
 * Shows a one-time tutorial dialog and inflates the tutorial description page. onCreate checks a
 * private SharedPreferences flag and, on first run, shows a dialog whose guide button is handled
 * by TutorialDialogListener; onCreateView sets a click handler on the installation-dependencies
 * view.
 */
package app.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zero.qumcbox.R;

import app.ui.RadioListAdapter;

public class TutorialDescriptionFragment extends Fragment
{
	public static final int DEFAULT_FLAG = 0;
	public RadioListAdapter guide;
	
	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		Context context = getContext();
		// Without a context nothing is shown and the flag stays unset, so the dialog is tried
		// again on a later creation.
		if(context == null)
			return;
		
		// 首次进入时显示教程说明对话框
		SharedPreferences file = context.getSharedPreferences("tips_tutorial_description", Context.MODE_PRIVATE);
		if(!file.getBoolean("init", false))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			
			builder.setTitle(context.getText(R.string.TutorialDescription_TITLE));
			builder.setMessage(context.getText(R.string.TutorialDescription_MSG));
			DialogInterface.OnClickListener l0 = new DismissClickListener(1);
			builder.setPositiveButton("关闭", l0);
			DialogInterface.OnClickListener l1 = new TutorialDialogListener(this);
			builder.setNegativeButton("阅读指南", l1);
			
			builder.create().show();
			// The flag is saved right after show(), whichever button is pressed, so the dialog
			// appears only once; apply() writes in the background.
			SharedPreferences.Editor editor = file.edit();
			editor.putBoolean("init", true);
			editor.apply();
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
	{
		View view = inflater.inflate(R.layout.fragment_tutorial_description, viewGroup, false);
		view.findViewById(R.id.InstallationDependencies).setOnClickListener(new ActionClickListener(1, this));
		
		return view;
	}
}
