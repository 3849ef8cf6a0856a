/*
 * Builds the launcher page: a spinner of installed game packages, a start button, and a list of
 * player details read from a saved JSON file. onCreateView inflates the layout once and keeps it
 * in rootView, adding a banner callback to RotationPushService's shared static listener list;
 * onDestroy clears that whole list. onStart rebuilds the details list each time the page starts,
 * and onResume and onStop set and clear the active flag.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zero.qumcbox.R;
import com.zero.qumcbox.pushManagement.RotationPushService;

import app.renvitec.util.PlayerInfo;
import app.ui.AppInfo;
import app.ui.BannerItem;
import app.ui.DocListAdapter;

import common.GameConstants;
import tasks.PushRunnable;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class LauncherFragment extends Fragment
{
	public View rootView;
	public BannerItem[] docItems;
	public Intent launchIntent;
	
	public WhiteTextAppListAdapter spinnerAdapter;
	public boolean active = false;
	
	public static final int DEFAULT_MODE = 0;
	
	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
	{
		// The view is built only once per fragment instance; later calls return the cached
		// rootView and skip the setup, so the button listener and banner callback are not added
		// again.
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.activity_launcher_page, viewGroup, false);
			
			Context context = getContext();
			FragmentActivity fragmentActivity = getActivity();
			FragmentActivity activity = Objects.requireNonNull(getActivity());
			
			ArrayList<AppInfo> appInfos = new ArrayList<>();
			PackageManager pm = activity.getPackageManager();
			String[] packageNames = GameConstants.gamePackages;
			// 只检查前 11 个游戏包名，未安装的跳过
			for(int index = 0; index < 11; index++)
			{
				// gamePackages needs at least 11 entries, since an index past its end throws
				// outside the try. If packages 0 and 3 are absent, spinner position 0 shows
				// package 1, so spinner positions do not line up with gamePackages indexes.
				String packageName = packageNames[index];
				try
				{
					ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
					String label = info.loadLabel(pm).toString();
					Drawable icon = pm.getApplicationIcon(info);
					
					appInfos.add(new AppInfo(label, packageName, icon));
				}
				catch(Exception ignored)
				{
				}
			}
			spinnerAdapter = new WhiteTextAppListAdapter(activity, appInfos);
			
			Spinner spinner = rootView.findViewById(R.id.spinner);
			spinner.setAdapter(spinnerAdapter);
			// DEFAULT_MODE is 0, so the first installed game found is selected.
			spinner.setSelection(DEFAULT_MODE);
			
			if(context != null && fragmentActivity != null)
			{
				Button startGameButton = rootView.findViewById(R.id.start_game);
				startGameButton.setOnClickListener(new MenuClickListener(this, context, 0));
				RotationPushService.listeners.add(new BannerLoadCallback(this, context));
				if(RotationPushService.loaded && RotationPushService.listeners.size() > 0)
					RotationPushService.HANDLER.post(new PushRunnable());
			}
		}
		
		return rootView;
	}
	
	@Override
	public final void onStart()
	{
		super.onStart();
		
		Context context = getContext();
		// onStart needs a context; without one the document list keeps its previous adapter.
		if(context == null)
			return;
		
		// 加载游戏文档
		String dataFilePath = context.getFilesDir().getAbsolutePath() + "/GameDoc.json";
		File dataFile = new File(dataFilePath);
		
		PlayerInfo player;
		// A missing file, or any read or JSON parse error below, falls back to a PlayerInfo built
		// from an empty JSONObject, so the list still gets the same six rows.
		if(!dataFile.exists())
			player = new PlayerInfo(new JSONObject());
		else
		{
			try(Reader reader = new FileReader(dataFile))
			{
				StringBuilder contentBuilder = new StringBuilder();
				
				char[] buffer = new char[64];
				int readCount;
				// Reads up to 64 characters at a time until read returns -1; only readCount
				// characters of each chunk are appended, since the last chunk is usually shorter,
				// e.g. a 150-character file is read as 64, 64, then 22.
				while((readCount = reader.read(buffer)) != -1)
				{
					String content = new String(buffer, 0, readCount);
					contentBuilder.append(content);
				}
				
				player = new PlayerInfo(new JSONObject(contentBuilder.toString()));
			}
			catch(Exception error)
			{
				player = new PlayerInfo(new JSONObject());
			}
		}
		
		// rootView is set in onCreateView, which the fragment lifecycle runs before onStart.
		ListView listView = rootView.findViewById(R.id.docList);
		// A new adapter is built on every start, so changes to GameDoc.json show the next time the
		// page starts; the rows pair a label with last run time, user id, player name, level id,
		// position and dimension.
		DocListAdapter adapter = new DocListAdapter(context, new Pair[]{
				new Pair<>("最后启动", player.lastRunTime),
				new Pair<>("账号身份", player.userId),
				new Pair<>("玩家名称", player.playerName),
				new Pair<>("存档标识", player.levelUid),
				new Pair<>("当前坐标", player.playerPos),
				new Pair<>("所在维度", player.playerDm)
		});
		listView.setAdapter(adapter);
	}
	
	@Override
	public final void onStop()
	{
		super.onStop();
		active = false;
	}
	
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// Clears the whole static list, removing every registered listener, not only the
		// BannerLoadCallback added in onCreateView.
		RotationPushService.listeners.clear();
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		// active is true only between onResume and onStop.
		active = true;
	}
}
