/*
 * Shows the phone's contacts, one row per display name, in a list whose first row is a header, and
 * the custom ringtone saved for each. For type 0 the view is inflated and an asynchronous provider
 * query is started. The query handler merges the rows by name into PushParams items, and
 * showGroups binds them to a FriendRingAdapter that the activity also holds. A long press finds
 * the matching ring setting and signals the activity's handler. Pausing, hiding or destroying the
 * fragment stops playback in whichever adapter exists.
 */
package app.ring.fragment;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ring.adapter.FriendRingAdapter;
import app.ring.adapter.FriendRingAdapter2;
import app.model3.ListItem;
import app.model3.PushParams;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.zenvivel.rings.linggan.ui.FriendRingActivity;
import com.zenvivel.rings.linggan.util.PinyinHelper;
import com.zenvivel.rings.linggan.widget.QuickAlphabeticBar;
import com.shi.lingjue.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class FriendRingFragment2 extends Fragment {

	private List<ListItem> contacts = new LinkedList<ListItem>();
	/**
	 * Holds one entry per distinct display name, in provider sort order. Long-press positions
	 * index into it minus one because of the header row.
	 */
	private List<PushParams> groups = new LinkedList<PushParams>();
	/**
	 * Only 0 builds a view; any other value makes onCreateView return null.
	 */
	private int type;
	private String tag;

	private RelativeLayout rootView;
	private ListView contactList;
	private QuickAlphabeticBar alphaBar;
	private FriendRingAdapter2 contactAdapter;
	private FriendRingAdapter groupAdapter;
	ListView listView;
	LinearLayout headerView;

	public void setType(int id) {
		type = id;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Either adapter may still be null, because each is created only when its data is bound.
	 */
	public void resetAdapters() {
		if (contactAdapter != null) {
			contactAdapter.stopPlayer();
			contactAdapter.notifyDataSetChanged();
		}

		if (groupAdapter != null) {
			groupAdapter.stopPlayer();
			groupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Holds the fragment only through a weak reference, so a pending query does not keep a
	 * destroyed fragment reachable. The constructor calls getActivity(), so the fragment must be
	 * attached when it is built.
	 */
	private static class ContactQueryHandler extends AsyncQueryHandler {
		WeakReference<FriendRingFragment2> fragmentRef = null;

		public ContactQueryHandler(FriendRingFragment2 fragment) {
			super(fragment.getActivity().getContentResolver());
			this.fragmentRef = new WeakReference<FriendRingFragment2>(fragment);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor shows nothing. Column indexes follow the projection in
			// onCreateView: 1 name, 2 number, 5 photo id, 6 lookup key, 7 custom ringtone.
			if (null != cursor && cursor.getCount() > 0) {
				FriendRingFragment2 fragment = fragmentRef.get();
				if (fragment != null) {

					Map<String, PushParams> ringItems = new LinkedHashMap<String, PushParams>();
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);

						String name = cursor.getString(1);
						String number = cursor.getString(2);
						Long photoId = cursor.getLong(5);
						String lookUpKey = cursor.getString(6);

						String currentUri = cursor.getString(7);
						// Rows that share a display name merge. For example, two "Ann" rows with
						// numbers A and B give one item with tags {A, B}. Photo id, lookup key and
						// ringtone come from the first row only, and the set drops repeated
						// numbers.
						if (ringItems.containsKey(name)) {
							PushParams item = ringItems.get(name);
							item.getTags().add(number);
						} else {
							PushParams item = new PushParams();
							item.setKey(name);
							String pyFullname = PinyinHelper.toPinyin(name);
							// The title is the first pinyin letter, an index letter for the row;
							// empty pinyin leaves the title unset.
							if (!"".equals(pyFullname)) {
								item.setTitle(pyFullname.substring(0, 1));
							}
							Set<String> tags = new LinkedHashSet<String>();
							tags.add(number);
							item.setTags(tags);
							item.setTimestamp(photoId); // 头像ID
							item.setContent(lookUpKey); // lookUpKey
							item.setLink(PinyinHelper.toPinyin(name));
							if (null != currentUri) {
								item.setUri(Uri.parse(currentUri));
							}
							ringItems.put(name, item);
						}
					}
					if (ringItems.size() > 0) {
						fragment.showGroups(ringItems);
					}
				}
				super.onQueryComplete(token, cookie, cursor);
			}
			// The cursor is closed even when the fragment is gone or the result was empty.
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final FriendRingActivity friendActivity = (FriendRingActivity) getActivity();
		if (this.type == 0) {
			rootView = (RelativeLayout) inflater.inflate(R.layout.app_friend_ring_contact, null);
			contactList = (ListView) rootView.findViewById(R.id.contact_list);
			contactList.setDivider(null);
			// The header takes list position 0, so both long-press handlers ignore position 0 and
			// subtract one.
			LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.rank_header, null);
			contactList.addHeaderView(headerView);

			alphaBar = (QuickAlphabeticBar) rootView.findViewById(R.id.fast_scroller);

			// Any exception while starting the query is dropped, leaving the list empty.
			try {
				ContactQueryHandler queryHandler = new ContactQueryHandler(this);
				// Sorting by sort_key with localized collation orders names by the device locale.
				queryHandler.startQuery(0,
						null,
						Phone.CONTENT_URI,
						new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID,
								Phone.PHOTO_ID, Phone.LOOKUP_KEY, Phone.CUSTOM_RINGTONE },
						null,
						null,
						"sort_key COLLATE LOCALIZED asc");
			} catch (Exception e) {
			}

			return rootView;
		}

		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onDestroy() {
		// The adapters are reset only while the fragment is still attached.
		if (this.isAdded()) {
			resetAdapters();
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		resetAdapters();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A page scrolled out of view stops any playback its adapter started.
		if (!isVisibleToUser) {
			resetAdapters();
		}
	}

	public void setTypeAndTag(int position) {
		type = position;
		// For example, position 2 gives type 2 and tag "FriendRingFragment_2".
		tag = "FriendRingFragment_" + position;
	}

	/**
	 * Appends the items to contacts, binds them to a FriendRingAdapter2 and registers that adapter
	 * with the activity.
	 */
	private void showContacts(List<ListItem> list) {
		final FriendRingActivity friendActivity = (FriendRingActivity) getActivity();
		Iterator<ListItem> iterator = list.iterator();
		while (iterator.hasNext()) {
			contacts.add(iterator.next());
		}

		contactAdapter = new FriendRingAdapter2();
		contactAdapter.bindData(friendActivity, contacts);

		listView.setDivider(null);
		listView.addHeaderView(headerView);
		listView.setAdapter(contactAdapter);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					return false;
				}
				// Finds the ring setting from the item's content. Only when it appears in
				// RingManager.ringItems is its index stored in friendId before message 35 is sent.
				LgFriendSetting item = RingManager.findRingItem(contacts.get(position - 1).getContent());
				if (item == null)
					return false;
				int pos = RingManager.ringItems.indexOf(item);
				if (pos != -1) {
					friendActivity.friendId = pos;
					friendActivity.getHandler().sendEmptyMessage(35);
					return true;
				}
				return true;
			}
		});
		friendActivity.setRingAdapter(contactAdapter);

		contactAdapter.notifyDataSetChanged();
	}

	private void showGroups(Map<String, PushParams> ringItems) {
		final FriendRingActivity friendActivity = (FriendRingActivity) getActivity();
		// The query may finish after the fragment has left its activity; in that case nothing is
		// bound.
		if (friendActivity == null) {
			return;
		}
		// Groups replace any already held, in map order.
		groups.clear();
		for (Iterator<PushParams> it = ringItems.values().iterator(); it.hasNext();) {
			groups.add(it.next());
		}
		groupAdapter = new FriendRingAdapter();
		// The adapter receives alphaBar along with the groups.
		groupAdapter.setData((FriendRingActivity) getActivity(), groups, alphaBar);

		contactList.setAdapter(groupAdapter);
		contactList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					return false;
				}

				// The group key is the display name. A press on a name with a setting is consumed
				// even when that setting is missing from ringItems.
				LgFriendSetting item = RingManager.findRingItem(groups.get(position - 1).getKey());
				if (item == null)
					return false;
				int pos = RingManager.ringItems.indexOf(item);
				if (-1 != pos) {
					friendActivity.friendId = pos;
					friendActivity.getHandler().sendEmptyMessage(35);
					return true;
				}
				return true;
			}
		});
		friendActivity.setFriendAdapter(groupAdapter);
		// With 12 or more groups the alphabet bar is set up on this list and shown; with 11 or
		// fewer it is left as laid out.
		if (groups.size() >= 12) {
			alphaBar.init(rootView);
			alphaBar.setListView(contactList);
			alphaBar.setHight(alphaBar.getHeight());
			alphaBar.setVisibility(View.VISIBLE);
		}
	}
}
