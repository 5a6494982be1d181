/*
 * Feeds the navigation drawer from a list of DrawerItem entries, one row per entry, each with a
 * title, an icon and a click handler tied to its position. The row at position 13 is built from a
 * separate night-mode layout. When the bound view has a switch, the switch reflects the night-mode
 * flag saved in shared preferences and reports toggles to a CheckChangeListener. Text and icon
 * colours come from AppPrefs when each holder is created.
 */
package app.media.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.R;

import app.media.AppPrefs;
import app.media.FontLoader;
import app.media.listener.MenuClickListener;
import app.media.model.DrawerItem;
import app.util.AppUtils;

import java.util.ArrayList;

public class DrawerMenuAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<DrawerItem> menuItems;
    public FontLoader fontHelper;
    public MenuClickListener listener;
    /**
     * Any type other than menuItemViewType gets the night-mode layout.
     */
    public int menuItemViewType = 1;
    /**
     * Returned only for position 13; onCreateViewHolder never compares against it.
     */
    public int nightModeViewType = 2;

    public DrawerMenuAdapter(ArrayList<DrawerItem> menuItems, Context context, MenuClickListener listener) {
        this.menuItems = menuItems;
        this.context = context;
        // One FontLoader per adapter; onBindViewHolder asks it for a typeface on every bind.
        fontHelper = new FontLoader(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row at position 13 holds the night mode switch
        if (position == 13){
            return nightModeViewType;
        }else {
            return menuItemViewType;
        }
    }

    public class DrawerViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout menuLayout;
        public ImageView iconImage;
        public TextView titleText;
        public SwitchCompat nightModeSwitch;

        public DrawerViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.ildm_tv_MenuText);
            iconImage = (ImageView) view.findViewById(R.id.ildm_img_MenuIcon);
            // This is null when the inflated layout has no view with this id, and onBindViewHolder
            // checks for that null.
            nightModeSwitch = (SwitchCompat) view.findViewById(R.id.ildm_sw_NightMode);
            menuLayout = (ConstraintLayout) view.findViewById(R.id.ildm_cl_MainLayout);

            titleText.setTextColor(AppPrefs.getPrimaryTextColor(context));

            // A non-zero gradient theme tints the icon with colorText1, while theme 0 keeps the
            // icon's own colours.
            if (AppPrefs.getGradientTheme(context)!=0){
                iconImage.setColorFilter(context.getResources().getColor(R.color.colorText1));
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DrawerViewHolder viewHolder = (DrawerViewHolder) holder;
        viewHolder.titleText.setTypeface(fontHelper.createRegularTypeface());
        viewHolder.titleText.setText(menuItems.get(position).title);
        viewHolder.iconImage.setImageResource(menuItems.get(position).iconRes);

        // The listener keeps this bind's position, so if items move without a rebind it reports
        // the old index.
        viewHolder.menuLayout.setOnClickListener(new DrawerItemClickListener(this, position));
        if (viewHolder.nightModeSwitch!=null) {
            // Reassigns the shared static AppPrefs.prefs on each bind before reading the flag,
            // which defaults to false when it was never saved.
            AppPrefs.prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
            boolean isDarkTheme = AppPrefs.prefs.getBoolean("isNightMode", false);
            if (isDarkTheme) {
                viewHolder.nightModeSwitch.setChecked(true);
            } else {
                viewHolder.nightModeSwitch.setChecked(false);
            }
            // Attached after setChecked, so this bind's own listener is not told about the
            // programmatic state change.
            viewHolder.nightModeSwitch.setOnCheckedChangeListener(new CheckChangeListener(this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.item_latout_drawer_menu, parent, false);
        if (viewType == menuItemViewType) {
            return new DrawerViewHolder(view);
        } else {
            View nightModeView = AppUtils.inflate(parent, R.layout.item_latout_drawer_menu_night_mode, parent, false);
            return new DrawerViewHolder(nightModeView);
        }
    }
}
