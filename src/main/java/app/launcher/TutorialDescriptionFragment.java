package app.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zero.qumcbox.R;

import app.ui.RadioListAdapter;

/**
 * Shows the tutorial dialog once, the first time a context is available, and inflates the tutorial
 * view.
 */
public class TutorialDescriptionFragment extends Fragment
{
	public static final int DEFAULT_FLAG = 0;
	public RadioListAdapter guide;
	
	@Override
	public final void t(Bundle bundle)
	{
		super.t(bundle);
		Context context = i();
		// Without a context the flag stays unset, so the dialog is tried again next time.
		if(context == null)
			return;
		
		// 首次进入时显示教程说明对话框
		SharedPreferences file = context.getSharedPreferences("tips_tutorial_description", Context.MODE_PRIVATE);
		// The flag is set right after show(), so the dialog will not return even if it is
		// dismissed without a choice.
		if(!file.getBoolean("init", false))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			AlertController.AlertParams param = builder.a;
			
			param.d = param.a.getText(R.string.TutorialDescription_TITLE);
			param.f = param.a.getText(R.string.TutorialDescription_MSG);
			DialogInterface.OnClickListener l0 = new TutorialDialogCancel(1);
			param.g = "关闭";
			param.h = l0;
			DialogInterface.OnClickListener l1 = new TutorialDialogListener(this);
			param.i = "阅读指南";
			param.j = l1;
			
			builder.a().show();
			SharedPreferences.Editor editor = file.edit();
			editor.putBoolean("init", true);
			// apply() writes to disk in the background, but later reads in this process see true
			// at once.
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
