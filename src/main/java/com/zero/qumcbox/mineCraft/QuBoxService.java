package com.zero.qumcbox.mineCraft;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.launcher.ActionClickListener;
import app.launcher.MenuClickListener;
import app.launcher.OptionClickListener;
import app.launcher.ToolItemAction;
import app.renvitec.util.ClickAction;
import app.renvitec.util.JsActionHandler;
import app.renvitec.util.JsClickHandler;
import app.renvitec.util.ServiceTask;

import box.ui.BasePanel;
import box.ui.EffectFragment;
import box.ui.EnchantFragment;
import box.ui.GameFragment;
import box.ui.PlayerFragment;
import box.ui.SystemFragment;
import box.ui.TeleportFragment;

import com.zero.qumcbox.R;

import java.io.OutputStream;

/**
 * The overlay over the game: a floating button that expands and collapses the tool view, whose
 * buttons switch six panels. The panels talk to the game through the socket bridge; the overlay
 * shows only while the game the launcher started is in front.
 */
public class QuBoxService extends Service {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SocketBridge socketClient;
    /** The bridge's stream as the polling task saw it last. */
    public OutputStream outputStream;
    public BasePanel[] tools;
    public View overlayView;
    public View toolView;
    public boolean toolExpanded = false;
    public WindowManager.LayoutParams overlayParams;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        socketClient = new SocketBridge(handler, new ToolItemAction(this, 0));
        socketClient.handlers.put("toast", new JsActionHandler(0, this));
        socketClient.handlers.put("openUrl", new JsActionHandler(1, this));
        socketClient.handlers.put("openResource", new JsClickHandler(0, this));

        overlayView = LayoutInflater.from(this).inflate(R.layout.box_window, null);
        toolView = overlayView.findViewById(R.id.box_tool_view);
        ViewGroup container = overlayView.findViewById(R.id.box_panel_container);
        tools = new BasePanel[]{
                new PlayerFragment(container, socketClient),
                new EffectFragment(container, socketClient),
                new SystemFragment(container, socketClient),
                new GameFragment(container, socketClient),
                new EnchantFragment(container, socketClient),
                new TeleportFragment(container, socketClient)
        };
        for (BasePanel panel : tools) {
            panel.rootView = panel.createView();
            container.addView(panel.rootView);
            // Built and shown by the service: from now on the panel's clicks may reach the game.
            panel.eventsEnabled = true;
        }
        overlayView.findViewById(R.id.box_float).setOnClickListener(new ActionClickListener(2, this));
        overlayView.findViewById(R.id.box_close).setOnClickListener(new OptionClickListener(1, this));
        overlayView.findViewById(R.id.box_tool_player).setOnClickListener(new ClickAction(0, this, tools[0]));
        overlayView.findViewById(R.id.box_tool_effect).setOnClickListener(new ClickAction(1, this, tools[1]));
        overlayView.findViewById(R.id.box_tool_system).setOnClickListener(new ClickAction(2, this, tools[2]));
        overlayView.findViewById(R.id.box_tool_game).setOnClickListener(new MenuClickListener(this, tools[3], 2));
        overlayView.findViewById(R.id.box_tool_enchant).setOnClickListener(new MenuClickListener(this, tools[4], 3));
        overlayView.findViewById(R.id.box_tool_teleport).setOnClickListener(new MenuClickListener(this, tools[5], 4));
        showPanel(tools[0]);

        overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        overlayParams.gravity = Gravity.TOP | Gravity.START;
        getSystemService(WindowManager.class).addView(overlayView, overlayParams);

        Thread polling = new Thread(new ServiceTask(this, 0), "QuBoxService");
        polling.setDaemon(true);
        polling.start();
        socketClient.start();
    }

    public void toggleExpand() {
        toolExpanded = !toolExpanded;
        toolView.setVisibility(toolExpanded ? View.VISIBLE : View.GONE);
        // Only the expanded tool view takes the keyboard, for the teleport point's name.
        overlayParams.flags = toolExpanded ? WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getSystemService(WindowManager.class).updateViewLayout(overlayView, overlayParams);
    }

    public void selectTool(BasePanel panel) {
        showPanel(panel);
    }

    /**
     * Shows the panel and hides the others; the panel adjusts its layout once it is laid out.
     */
    public void showPanel(BasePanel panel) {
        for (BasePanel tool : tools) {
            tool.rootView.setVisibility(tool == panel ? View.VISIBLE : View.GONE);
        }
        panel.rootView.post(panel::adjustLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        socketClient.close();
        getSystemService(WindowManager.class).removeView(overlayView);
        // The polling goes on, but with no overlay left it changes nothing.
        overlayView = null;
    }
}
