/*
 * Wraps support menu items and submenus in wrapper objects, caching each wrapper so one support
 * object always maps to the same wrapper. Each cache map is created on first use; objects that are
 * not support types pass through unchanged.
 */
package view.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapperBase
{
	public final Context context;
	public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemMap;
	public SimpleArrayMap<SupportSubMenu, SubMenu> subMenuMap;
	
	public MenuWrapperBase(Context context)
	{this.context = context;}
	
	public final MenuItem wrapMenuItem(MenuItem menuItem)
	{
		if(menuItem instanceof SupportMenuItem)
		{
			SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
			if(menuItemMap == null)
				menuItemMap = new SimpleArrayMap<>();
			
			MenuItem decorated = menuItemMap.getOrDefault(menuItem, null);
			
			// A wrapper is made only on a cache miss, so repeated calls with the same item return
			// the identical object.
			if(decorated == null)
			{
				decorated = new MenuItemWrapperICS(context, supportMenuItem);
				menuItemMap.put(supportMenuItem, decorated);
			}
			menuItem = decorated;
		}
		return menuItem;
	}
	
	public final SubMenu wrapSubMenu(SubMenu subMenu)
	{
		if(subMenu instanceof SupportSubMenu)
		{
			SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
			if(subMenuMap == null)
				subMenuMap = new SimpleArrayMap<>();
			
			// Same caching as wrapMenuItem, keyed by the support submenu.
			SubMenu decorated = subMenuMap.getOrDefault(supportSubMenu, null);
			
			if(decorated == null)
			{
				decorated = new SubMenuWrapper(context, supportSubMenu);
				subMenuMap.put(supportSubMenu, decorated);
			}
			
			subMenu = decorated;
		}
		return subMenu;
	}
}
