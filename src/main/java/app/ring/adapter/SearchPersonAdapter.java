/*
 * Shows a RecyclerView of AccountProfile results for SearchActivity, each row with a name, head
 * image and VIP badge, and opens that account's profile on tap. The list is the one passed to the
 * constructor, held by reference. Opening a profile needs a logged-in RingManager.loginUser;
 * otherwise the activity's login view is shown.
 */
package app.ring.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.RingManager;
import app.model3.AccountProfile;
import app.model3.LoginUser;

import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.SearchActivity;
import com.zenvivel.rings.linggan.ui.UserProfileActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;

public class SearchPersonAdapter extends RecyclerView.Adapter<SearchPersonAdapter.PersonHolder> {
    List<AccountProfile> persons = new LinkedList<>();
    boolean enabled = true;
    private SearchActivity activity;

    /**
     * Looks up the row's views once when the holder is created.
     */
    public class PersonHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RoundedImageView headImage;
        View clickArea;
        ImageView vipFlag;

        public PersonHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv);
            headImage = (RoundedImageView) itemView.findViewById(R.id.head);
            clickArea = itemView.findViewById(R.id.view);
            vipFlag = (ImageView) itemView.findViewById(R.id.vip_flag);
        }
    }

    public SearchPersonAdapter(SearchActivity activity, List<AccountProfile> list) {
        this.activity = activity;
        persons = list;
    }

    @Override
    public PersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the RecyclerView's layout params while
        // leaving attachment to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_person_item, parent, false);
        PersonHolder holder = new PersonHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(PersonHolder holder, final int position) {
        final AccountProfile person = persons.get(position);
        // The name line shows the profile's email field.
        holder.nameText.setText(person.getEmail());
        // These two account ids always get the default head; every other account's getPhone value
        // is used as the image URI.
        if ("LG_00000082".equals(person.getAccountId()) || "LG_00000083".equals(person.getAccountId())) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holder.headImage, UIApplication.instance.imageOptions);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(person.getPhone(), holder.headImage, UIApplication.instance.imageOptions);
        }

        Log.d("devlog", "id=" + person.getPhone());
        // A score of 2 shows the level-2 badge; any other score shows level 1.
        if (person.getScore() == 2) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_vip_level2, holder.vipFlag, UIApplication.instance.imageOptions);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_vip_level1, holder.vipFlag, UIApplication.instance.imageOptions);
        }
        // Set per bind so the listener captures this row's profile; its account id goes in the
        // "otherid" extra.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUser loginUser = RingManager.loginUser;
                if (loginUser != null && loginUser.isLogin()) {
                    Intent intent = new Intent(activity, UserProfileActivity.class);
                    intent.putExtra("otherid", person.getAccountId());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in1, R.anim.in2);
                } else {
                    activity.showLoginView();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows if the constructor was given null.
        return persons != null ? persons.size() : 0;
    }
}
