/*
 * Feeds an ExpandableListView with menu categories as groups and their submenus as children.
 * Groups come from a list that is copied at construction. Children are looked up in a map keyed by
 * the group's menu title, so every title whose group can be expanded needs an entry there. Both
 * kinds of row reuse recycled views through small holder objects stored in the row's tag, and
 * children whose seen flag is "0" show a notification dot.
 */
package com.mimedex.konditorbager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimedex.konditorbager.Model.ExpandableCategoryModel;
import com.mimedex.konditorbager.Model.ExpandableListModel;
import com.mimedex.konditorbager.Model.ExpandableSubMenu;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ExpandableCategoryModel> expandableListTitle;
    /**
     * Keyed by each category's menu title; getChild and getChildrenCount both look children up
     * with this same key.
     */
    private HashMap<String, List<ExpandableSubMenu>> expandableListDetail;
    private List<ExpandableListModel> searchTitleList;
    /**
     * The number of groups reported to the list is taken as given, so it must not exceed the size
     * of expandableListTitle, or getGroup throws IndexOutOfBoundsException.
     */
    int count;
    public ExpandableListViewAdapter(Context context, List<ExpandableCategoryModel> expandableListTitle,
                                     HashMap<String, List<ExpandableSubMenu>> expandableListDetail, int count) {
        this.context = context;
        this.count = count;
        // The title list is copied, so later changes to the caller's list do not reach the
        // adapter; the detail map is kept by reference.
        this.expandableListTitle = new ArrayList<>();
        this.expandableListTitle.addAll(expandableListTitle);
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public ExpandableSubMenu getChild(int listPosition, int expandedListPosition) {

        // Throws NullPointerException when the map has no entry for this group's title.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition).getMenuTitle())
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Child ids are plain positions inside their group, so the first child of every group has
        // id 0.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder viewHolder;
        ExpandableSubMenu expandedListText = getChild(listPosition, expandedListPosition);
        // Inflating, switching the font and calling findViewById happen only for a new row; a
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.expandable_subgroup_item, null);

            String customFont = "dane_regular_android.ttf";

            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), customFont);
            fontChanger.replaceFonts((ViewGroup) convertView);
            viewHolder = new ChildViewHolder();
            viewHolder.expandedListTextView = (TextView) convertView
                    .findViewById(R.id.expandedListItem);
            viewHolder.notificationIcon = (ImageView) convertView.findViewById(R.id.notification_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        viewHolder.expandedListTextView.setText(expandedListText.getMenuTitle());
        // A seen flag of "0" marks the item unread and shows the dot. Any other value hides the
        // dot, which also clears a dot left over on a recycled row.
        if (expandedListText.getSeen().equals("0")){

            viewHolder.notificationIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notificationIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {

        // A child flag of "NO" (in any case) gives zero children. Any other value, "YES" included,
        // counts the submenu list stored under the group's title; for example, a title mapped to
        // three submenus yields 3.
        return expandableListTitle.get(listPosition).getChild().equalsIgnoreCase("NO") ? 0 :
                (expandableListTitle.get(listPosition).getChild().equalsIgnoreCase("YES") ?
                        this.expandableListDetail.get(this.expandableListTitle.get(listPosition).getMenuTitle()).size() : 
                        this.expandableListDetail.get(this.expandableListTitle.get(listPosition).getMenuTitle()).size());
    }

    @Override
    public ExpandableCategoryModel getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.count;
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final GroupViewHolder viewHolder;
        final ExpandableCategoryModel listTitle = (ExpandableCategoryModel) getGroup(listPosition);
        // Errors while building the row are logged, and the method still returns convertView.
        try{
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context
                        .getSystemService(context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.expandable_group_item, null);

                String customFont = "dane_regular_android.ttf";

                FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), customFont);
                fontChanger.replaceFonts((ViewGroup) convertView);
                viewHolder = new GroupViewHolder();
                viewHolder.listTitleTextView = (TextView) convertView
                        .findViewById(R.id.listTitle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }
        viewHolder.listTitleTextView.setText(listTitle.getMenuTitle());
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * These holders cache the looked-up views, so recycled rows skip findViewById.
     */
    static class GroupViewHolder {
        TextView listTitleTextView;
    }

    static class ChildViewHolder {
        TextView expandedListTextView;
        ImageView notificationIcon;
    }
}
