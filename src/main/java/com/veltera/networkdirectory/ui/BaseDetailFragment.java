/*
 * Builds a shared detail screen for one item. onCreateView inflates a title, a subtitle and a
 * vertical container, and the add* helpers append one row per value to that container, optionally
 * under an uppercase divider header. Subclasses supply two hooks that run only when arguments
 * exist: initLoader, called from onCreateView, and setDetailDataToGui, called from every onResume
 * with those arguments. Those hooks fill the rows through the helpers. Email, phone, map, office,
 * service and person rows get click listeners that log an analytics event and then start an intent
 * or open another fragment with a Bundle carrying the target id; null or empty values add no row.
 */
package com.veltera.networkdirectory.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.flurry.android.FlurryAgent;
import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.generated.Person;
import com.veltera.networkdirectory.model.generated.Port;
import com.veltera.networkdirectory.model.generated.Service;
import com.veltera.networkdirectory.ui.contact.ContactDetailFragment;
import com.veltera.networkdirectory.ui.map.NDMapActivity;
import com.veltera.networkdirectory.ui.office.OfficeDetailFragment;
import com.veltera.networkdirectory.ui.office.OfficeServiceDetailFragment;
import com.veltera.networkdirectory.util.FlurryUtil;
import com.veltera.networkdirectory.util.IntentUtil;

import java.util.Locale;

/**
 * Base class for all the detail fragments used in Network Directory.
 */
public abstract class BaseDetailFragment extends BaseFragment {
    /**
     * Bundle key under which getBundleWithId stores the id of the item to show, as a long.
     */
    public static final String ITEM_ID_KEY = "ITEM_ID";

    private TextView textViewTitle;
    private TextView textViewSubTitle;
    private LinearLayout layoutDetails;
    /**
     * Kept so row helpers can inflate later; every add* and getItemDetail call depends on
     * onCreateView having run first, since inflater and layoutDetails are set only there.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_nd_item_detail, null);
        layoutDetails = (LinearLayout) view.findViewById(R.id.layoutDetails);
        textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewSubTitle = (TextView) view.findViewById(R.id.textViewSubTitle);

        // Any non-null arguments Bundle counts as having an item; the key itself is not checked
        // here.
        boolean hasItemId = getArguments() != null;
        if (hasItemId) {
            initLoader();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundleWithItemId = getArguments();
        boolean hasItemId = bundleWithItemId != null;
        if (hasItemId) {
            // Runs on every resume, not only the first; rows already in layoutDetails stay there
            // unless the subclass calls removeDetailViews.
            setDetailDataToGui(bundleWithItemId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called, which then clears the menu so detail screens
        // show no actions.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    public abstract void setDetailDataToGui(Bundle bundle);

    @Override
    public void setActionBar() {
        // Resets the shared action bar to standard navigation and drops any tabs left on it.
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.removeAllTabs();
    }

    public abstract void initLoader();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    public void setDetailTitle(String title) {
        textViewTitle.setText(title);
    }

    public void setDetailSubTitle(String title) {
        if (title != null) {
            textViewSubTitle.setVisibility(View.VISIBLE);
            // The leading space separates the subtitle from the title text.
            textViewSubTitle.setText(" " + title);
        } else {
            // Only null hides the subtitle; an empty string still shows it, as a single space.
            textViewSubTitle.setVisibility(View.GONE);
        }
    }

    public void addEmail(final String email) {
        // No header or row is added for a null or empty address, so the email section disappears
        // entirely.
        if (email != null && email.length() != 0) {
            addDetailHeader(getString(R.string.email));
            View viewAddress = getItemDetail(email, null, R.drawable.image_email);
            viewAddress.setClickable(true);
            viewAddress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FlurryAgent.logEvent(FlurryUtil.EVENT_SEND_EMAIL);
                    IntentUtil.sendMail(getActivity(), email);
                }
            });
            addDetailToView(viewAddress);
        }
    }

    public void addTlf(final String tlf, String tlfType) {
        if (tlf != null && tlf.length() != 0) {
            boolean hasPhoneCapabilities = IntentUtil.hasPhoneCapabilities(getActivity());
            // -1 tells getItemDetail to show no icon; without phone capability the number is shown
            // but gets no click listener.
            View viewTlf = getItemDetail(tlf, tlfType, hasPhoneCapabilities ? R.drawable.image_phone : -1);
            if (hasPhoneCapabilities) {
                viewTlf.setClickable(true);
                viewTlf.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FlurryAgent.logEvent(FlurryUtil.EVENT_CALL);
                        IntentUtil.call(getActivity(), tlf);
                    }
                });
            }

            addDetailToView(viewTlf);
        }
    }

    public View addPlain(String header, String info) {
        // An empty secondary text hides the secondary line, and -1 means no icon.
        return addPlain(header, info, "", -1);
    }

    public View addPlain(String header, String primaryText, String secondaryText, int drawableId) {
        View plainView;
        // Returns null when there is no primary text, and the header is skipped too so no empty
        // section appears; callers such as addPerson must check for null.
        if (primaryText != null && primaryText.length() != 0) {

            if (header != null) {
                addDetailHeader(header);
            }
            plainView = getItemDetail(primaryText, secondaryText, drawableId);
            addDetailToView(plainView);
        } else {
            plainView = null;
        }
        return plainView;
    }

    public View addOffice(String header, String primaryText, final long officeId) {
        View plainView;
        if (primaryText != null && primaryText.length() != 0) {

            if (header != null) {
                addDetailHeader(header);
            }

            // The secondary text is empty, so only the office name shows, with the office icon.
            plainView = getItemDetail(primaryText, "", R.drawable.image_menu_offices_black);
            plainView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FlurryAgent.logEvent(FlurryUtil.EVENT_OFFICE_DETAIL);

                    OfficeDetailFragment fragment = new OfficeDetailFragment();
                    Bundle bundle = getBundleWithId(officeId);
                    fragment.setArguments(bundle);
                    goToFragment(fragment);
                }
            });
            addDetailToView(plainView);
        } else {
            plainView = null;
        }
        return plainView;
    }

    public void addAddress(String label, String address, String type) {
        addAddress(label, address, type, null, null, null);
    }

    public void addAddress(String label, final String address, String type, final Double latitude, final Double longitude,
            final NDMapActivity.MapMode mapMode) {
        // Whether a row appears depends on label, not address; address is only passed to the map
        // intent.
        if (label != null && label.length() != 0) {
            // Both coordinates are needed for the map icon and the click; with either missing the
            // row is plain text.
            boolean hasLocation = latitude != null && longitude != null;
            View viewAddress = getItemDetail(label, type, hasLocation ? R.drawable.image_map : -1);
            if (hasLocation) {
                viewAddress.setClickable(true);
                viewAddress.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FlurryAgent.logEvent(FlurryUtil.EVENT_MAP_DETAILED);
                        IntentUtil.sendToMap(getActivity(), latitude, longitude, address);
                    }
                });
            }

            addDetailToView(viewAddress);
        }
    }

    protected void addService(final Service service, final long officeId) {
        addService(service, officeId, null);
    }

    protected void addService(final Service service, final long officeId, final Port port) {
        // An officeId of 0 or below makes the row non-clickable, e.g. officeId 0 gives a
        // disabled-looking row with no listener.
        boolean isClickable = officeId > 0;
        boolean isPort = port != null;

        if (service != null) {

            // Port services are only clickable when they have specialists
            if (isPort) {
                // A port service becomes clickable only with a valid office and a non-empty
                // specialist list.
                isClickable = isClickable && service.getSpecialistList() != null
                        && service.getSpecialistList().size() > 0;
            }

            // isClickable also drives setEnabled on the text, so non-clickable services are still
            // listed but shown in the disabled state.
            View serviceView = getItemDetail(service.getPrimaryText(), null, service.getDrwawableId(), isClickable);
            if (isClickable) {
                serviceView.setClickable(isClickable);
                // Final copy so the anonymous listener can read it.
                final boolean isPortType = isPort;
                serviceView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FlurryAgent.logEvent(FlurryUtil.EVENT_SERVICE_DETAIL);
                        OfficeServiceDetailFragment fragment = new OfficeServiceDetailFragment();
                        Bundle bundle = getBundleWithId(officeId);
                        bundle.putLong(OfficeServiceDetailFragment.SERVICE_ID_KEY, service.getId());
                        // SERVICE_TYPE_OFFICE is false for port services, which alone also carry
                        // the port name and its country name.
                        bundle.putBoolean(OfficeServiceDetailFragment.SERVICE_TYPE_OFFICE, !isPortType);
                        if (isPortType) {
                            bundle.putString(OfficeServiceDetailFragment.SERVICE_TYPE_PORT_NAME, port.getName());
                            bundle.putString(OfficeServiceDetailFragment.SERVICE_TYPE_PORT_COUNTRY, port.getCountry()
                                    .getName());
                        }
                        fragment.setArguments(bundle);
                        goToFragment(fragment);
                    }
                });
            }
            addDetailToView(serviceView);
        }
    }

    public void addDetailToView(View view) {
        layoutDetails.addView(view);
    }

    public void removeDetailViews() {
        layoutDetails.removeAllViews();
    }

    protected View getItemDetail(String primaryText) {
        return getItemDetail(primaryText, null, -1);
    }

    protected View getItemDetail(String primaryText, String secondaryText, int drawableId) {
        // Rows default to clickable, which keeps their text enabled.
        return getItemDetail(primaryText, secondaryText, drawableId, true);
    }

    protected View getItemDetail(String primaryText, String secondaryText, int drawableId, boolean isClickable) {
        View itemDetail = inflater.inflate(R.layout.row_item_detail, null);
        TextView textViewPrimary = (TextView) itemDetail.findViewById(R.id.textViewPrimary);
        TextView textViewSecondary = (TextView) itemDetail.findViewById(R.id.textViewSecondary);

        textViewPrimary.setText(primaryText);
        textViewPrimary.setEnabled(isClickable);

        if (secondaryText != null && secondaryText.length() != 0) {
            // Shown uppercase in the device locale, e.g. "mobile" becomes "MOBILE".
            textViewSecondary.setText(secondaryText.toUpperCase(Locale.getDefault()));
            textViewSecondary.setEnabled(isClickable);
        } else {
            textViewSecondary.setVisibility(View.GONE);
        }

        // -1 is the sentinel for no icon; the image view is left unchanged.
        if (drawableId != -1) {
            ImageView imageViewClickAction = (ImageView) itemDetail.findViewById(R.id.imageViewClickAction);
            imageViewClickAction.setBackgroundResource(drawableId);
        }

        return itemDetail;
    }

    public void addDetailHeader(String header) {
        View viewHeader = inflater.inflate(R.layout.row_divider, null);
        TextView textViewDividerHeader = (TextView) viewHeader.findViewById(R.id.textViewDividerHeader);
        // Headers are uppercased the same way as secondary text; header must not be null.
        textViewDividerHeader.setText(header.toUpperCase(Locale.getDefault()));

        addDetailToView(viewHeader);
    }

    public void addPerson(String header, final Person person) {
        if (person != null) {
            // The person's title is the secondary line; a person without primary text adds no row,
            // and the null check below then returns before a listener is attached.
            View personView = addPlain(header, person.getPrimaryText(), person.getTitle(), R.drawable.image_person);
            if (personView == null) {
                return;
            }
            personView.setClickable(true);
            personView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FlurryAgent.logEvent(FlurryUtil.EVENT_PERSON_DETAIL);
                    goToFragmentWithId(new ContactDetailFragment(), person.getId());
                }
            });
        }
    }

    /**
     * Wraps the id with getBundleWithId under ITEM_ID_KEY so the target fragment's detail hooks
     * receive it.
     */
    private void goToFragmentWithId(Fragment fragment, long id) {
        Bundle bundleWithId = getBundleWithId(id);
        fragment.setArguments(bundleWithId);
        goToFragment(fragment);
    }
}
