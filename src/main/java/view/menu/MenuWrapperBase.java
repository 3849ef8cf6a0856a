package view.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import m.h_2;

/**
 * Caches one wrapper per support menu item and submenu, so repeated calls return the same wrapper
 * object.
 */
public abstract class MenuWrapperBase
{
	public final Context context;
	public h_2<b0.b_2, MenuItem> menuItemMap;
	public h_2<b0.c, SubMenu> subMenuMap;
	
	public MenuWrapperBase(Context context)
	{this.context = context;}
	
	public final MenuItem wrapMenuItem(MenuItem menuItem)
	{
		// Items of any other type are returned unchanged.
		if(menuItem instanceof b0.b_2)
		{
			b0.b_2 supportMenuItem = (b0.b_2) menuItem;
			// The map is created only on first use.
			if(menuItemMap == null)
				menuItemMap = new h_2<>();
			
			MenuItem decorated = menuItemMap.getOrDefault(menuItem, null);
			
			// No wrapper yet: create one and remember it under the original item.
			if(decorated == null)
			{
				decorated = new MenuItemWrapper(context, supportMenuItem);
				menuItemMap.put(supportMenuItem, decorated);
			}
			menuItem = decorated;
		}
		return menuItem;
	}
	
	public final SubMenu wrapSubMenu(SubMenu subMenu)
	{
		if(subMenu instanceof b0.c)
		{
			b0.c supportSubMenu = (b0.c) subMenu;
			if(subMenuMap == null)
				subMenuMap = new h_2<>();
			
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
