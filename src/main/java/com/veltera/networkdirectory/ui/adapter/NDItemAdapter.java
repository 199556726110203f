package com.veltera.networkdirectory.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.NDItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * This adapter can be used to show Network Directory items. We use {@link NDItem} to show context in the list view.
 * The adapter adds simple section indexing by chars, to enable fast scrolling / searching via 'jumps'.
 */
public class NDItemAdapter extends ArrayAdapter<NDItem> implements SectionIndexer, Filterable {

	private boolean secondaryTextAsDefault;	
	private HashMap<String, Integer> alphaIndexer;
	private final LayoutInflater inflater;
	private String[] alphabetSectionList;

	private NDItemFilter filter;
	private List<NDItem> networkDirectoryItems;
	private List<NDItem> networkDirectoryItemsOriginal;
	Comparator<NDItem> comparator = new Comparator<NDItem>() {
		
		@Override
		public int compare(NDItem n1, NDItem n2) {
			if(secondaryTextAsDefault) {
				return n1.getSecondaryText().compareTo(n2.getSecondaryText());
			}
			return n1.getPrimaryText().compareTo(n2.getPrimaryText());
		}
	};
	
	/**
	 * Creates the adapter for the given items and builds the section indexing.
	 */
	public NDItemAdapter(final Context context, final ArrayList<NDItem> networkDirectoryItems) {
		super(context, R.string.mock, networkDirectoryItems);
		this.networkDirectoryItems = networkDirectoryItems;
		networkDirectoryItemsOriginal = new ArrayList<NDItem>(networkDirectoryItems);
		inflater = LayoutInflater.from(context);
		initSectionIndexing(networkDirectoryItems);
	}
	
	/**
	 * Rebuilds the list in place: every item is re-added and a LetterSplitter is inserted before
	 * each run of items that share an upper-cased first letter. Splitters already in the list are
	 * not removed here, so callers must strip them first, as refreshItems does.
	 */
	private void initSectionIndexing(List<NDItem> items) {
		alphaIndexer = new HashMap<String, Integer>();
		ArrayList<NDItem> clonedItems = new ArrayList<NDItem>(items);
		items.clear();
		// index counts positions in the rebuilt list, splitters included. So for "Anna", "Bob",
		// "Bert" the splitter "A" is at 0 and splitter "B" is at 2.
		int index = 0;
		String lastLetterSplitter = "";
		for (NDItem ndItem : clonedItems) {
			String text;
			if (secondaryTextAsDefault) {
				text = ndItem.getSecondaryText();
			} else {
				text = ndItem.getPrimaryText();
			}

			// Items with null or empty text get no splitter of their own and stay under the
			// previous letter's section.
			if (text != null && text.length() > 0) {
				String firstLetter = text.substring(0, 1).toUpperCase(Locale.getDefault());
				if (!lastLetterSplitter.equals(firstLetter)) {
					items.add(new LetterSplitter(firstLetter));
					alphaIndexer.put(firstLetter, index);
					lastLetterSplitter = firstLetter;
					index++;
				}
			}
			// This is the same list object as items, because both the constructor and refreshItems
			// pass networkDirectoryItems.
			networkDirectoryItems.add(ndItem);
			index++;
		}
		
		// Sections are sorted as plain strings. This matches list order only when the list was
		// sorted by the same text beforehand.
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		alphabetSectionList = new String[sectionList.size()];
		sectionList.toArray(alphabetSectionList);
	}

	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		boolean isEnabled = false;		
		// Positions past the end fall back to the last entry. An empty list makes that index -1.
		if (position >= networkDirectoryItems.size()) {
			// too far so check last item
			if (!isLetterSplitter(networkDirectoryItems.size() - 1)) {
				isEnabled = true;
			}
		} else if (!isLetterSplitter(position)) {
			isEnabled = true;
		}
		return isEnabled;
	}

	private boolean isLetterSplitter(int position) {
		return getItem(position) instanceof LetterSplitter;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return isLetterSplitter(position) ? getLetterSplitterView(position, convertView) : getNDItemView(position, convertView);
	}
	
	class NDItemViewHolder {
		TextView textViewPrimary;
		TextView textViewSecondary;		
	}
	
	private View getNDItemView(int position, View convertView) {
		
		NDItem ndItem = getItem(position);
		
		NDItemViewHolder holder;
		// Views from the other row type carry a different tag, so they are inflated anew instead
		// of being reused.
		if (convertView == null || !(convertView.getTag() instanceof NDItemViewHolder)) {
			holder = new NDItemViewHolder();
			convertView = inflater.inflate(R.layout.row_networkdirectory_item, null);
			holder.textViewPrimary = (TextView)convertView.findViewById(R.id.textViewPrimary);
			holder.textViewSecondary = (TextView)convertView.findViewById(R.id.textViewSecondary);
			convertView.setTag(holder);		
		} else {
			holder = (NDItemViewHolder) convertView.getTag();
		}
		
		final String textLine1 = ndItem.getPrimaryText();
		final String textLine2 = ndItem.getSecondaryText();
		
		
		holder.textViewPrimary.setText(textLine1);
		if (textLine2 != null && textLine2.length() > 0) {
			holder.textViewSecondary.setVisibility(View.VISIBLE);
			holder.textViewSecondary.setText(textLine2);
		} else {
			holder.textViewSecondary.setVisibility(View.GONE);
		}		
		return convertView;
	}

	class SplitterViewHolder {
		TextView textViewLetter;		
	}
	private View getLetterSplitterView(int position, View convertView) {
		LetterSplitter splitter = (LetterSplitter) getItem(position);
				
		SplitterViewHolder holder;
		if (convertView == null || !(convertView.getTag() instanceof SplitterViewHolder)) {
			holder = new SplitterViewHolder();
			convertView = inflater.inflate(R.layout.row_divider, null);
			holder.textViewLetter = (TextView)convertView.findViewById(R.id.textViewDividerHeader);
			convertView.setTag(holder);		
		} else {
			holder = (SplitterViewHolder) convertView.getTag();
		}
		
		holder.textViewLetter.setText(splitter.getPrimaryText()); 
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// An out-of-range section maps to the last section's position. If there are no sections,
		// the array access throws.
		if (section >= alphabetSectionList.length) {
			// too far: return last position
			return alphaIndexer.get(alphabetSectionList[alphabetSectionList.length-1]);
		}
		return alphaIndexer.get(alphabetSectionList[section]);
	}

	@Override
	public int getSectionForPosition(int position) {
		// A splitter's own position belongs to its own section.
		// With A at 0 and B at 2, positions 2 and 3 give section 1.
		for (int i = alphabetSectionList.length - 1; i >= 0; i--) {
			if (position >= alphaIndexer.get(alphabetSectionList[i])) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		return alphabetSectionList;
	}

	/**
	 * Changing the text source re-sorts and re-indexes the list, because sections and order both
	 * depend on it.
	 */
	public void setMainTextDefault(boolean secondary) {
		this.secondaryTextAsDefault = secondary;
		refreshItems();
	}

	/**
	 * Call to refresh the adapter after changes in content. This will also build new section indexing.
	 */
	public void refreshItems() {
		// Splitters must go before sorting and re-indexing, or old dividers would be sorted in and
		// duplicated.
		removeSections();
		Collections.sort(networkDirectoryItems, comparator);
		initSectionIndexing(networkDirectoryItems);		
		notifyDataSetChanged();
	}
	
	private void removeSections() {
		ArrayList<NDItem> itemsToBeRemoved = new ArrayList<NDItem>();
		for (NDItem ndItem : networkDirectoryItems) {
			if (ndItem instanceof LetterSplitter) {
				itemsToBeRemoved.add(ndItem);
			}
		}
		networkDirectoryItems.removeAll(itemsToBeRemoved);
	}
	
	public NDItem getFirstItem() {
		for (NDItem ndItem : networkDirectoryItems) {
			if (!(ndItem instanceof LetterSplitter)) {
				return ndItem;
			}
		}
		return null;
	}

	/**
	 * Helper class to support section indexing. Start letter is shown as a divider in the listview, and used to scroll by category
	 */
	private class LetterSplitter implements NDItem {
		
		/**
		 * Returned as both secondary text and toString, so a divider never matches a search on
		 * those fields.
		 */
		private static final String NOT_SEARCHABLE = "\u00c3\u201a\u00c2\u00b5";
		private String letter;

		public LetterSplitter(String letter) {
			this.letter = letter;
		}
		@Override
		public String getPrimaryText() {
			return letter;
		}
		@Override
		public String getSecondaryText() {
			return NOT_SEARCHABLE;
		}
		@Override
		public Long getId() {
			return null;
		}

		@Override
		public String toString() {
			return NOT_SEARCHABLE;
		}
		@Override
		public int getLevenhsteinDistance() {
			// A fixed high distance makes dividers sort after real matches under NDItemComparator.
			return 100;
		}
		@Override
		public void setLevenhsteinDistance(int i) {
			// from an user perspective, the LetterSplitter will never be relevant in a search context.
		}
	}
	
	/**
	 * Filter the list content in the adapter.
	 */
	public void filter(String text) {
		getFilter().filter(text.toLowerCase(Locale.ENGLISH));
	}
	
	
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new NDItemFilter();
		}
		return filter;
	}

	
	/**
	 * The Network Directory Filter does a simple fuzzy search in both the primary and secondary free text fields
	 */
	private class NDItemFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			
						
			// The filter uses the English locale for case folding, while section letters use the
			// default locale.
			String lowerCase = constraint.toString().toLowerCase(Locale.ENGLISH);
			FilterResults results = new Filter.FilterResults();
			// An empty query returns the whole original list. publishResults detects this by count
			// and rebuilds the sections.
			if (lowerCase == null || lowerCase.length() <= 0) {
				synchronized (this) {
					results.values = networkDirectoryItemsOriginal;
					results.count = networkDirectoryItemsOriginal.size();
				}
				return results;
			}  
			
			ArrayList<NDItem> nResults = new ArrayList<NDItem>();
			
			
			// letter splitters are not added to the result
			// The worker thread sorts its own copy, so the UI thread can read the original list
			// meanwhile.
			List<NDItem> originalItems = new ArrayList<NDItem>(networkDirectoryItemsOriginal);
			// The adapter's own order, by the default text. It keeps ties from NDItemComparator in
			// that order, because Collections.sort is stable.
			Collections.sort(originalItems, comparator);

			for (int i = 0, l = originalItems.size(); i < l; i++) {
				final NDItem ndItem = originalItems.get(i);
				
				if (ndItem instanceof LetterSplitter) {
					continue;
				}
				
				// first reset scores (dont want some other votes)
				ndItem.setLevenhsteinDistance(-1);

				String defaultText = "";
				String secondText = "";
				
				if (secondaryTextAsDefault) {
					defaultText = ndItem.getSecondaryText();
				} else {
					defaultText = ndItem.getPrimaryText();
				}

				if (secondaryTextAsDefault) {
					secondText = ndItem.getPrimaryText();
				} else {
					secondText = ndItem.getSecondaryText();
				}

				// This call fails on a null default text, unlike secondText, which is
				// null-checked.
				defaultText = defaultText.toLowerCase(Locale.ENGLISH);


				checkItemForSimilarity(ndItem, defaultText, lowerCase, 0);
				// The second field is only tried when the first did not match. Its scores are
				// raised by 2, so a prefix match there ties with a fuzzy match of distance 0 on
				// the main field.
				if (secondText != null && !secondText.equals("") && ndItem.getLevenhsteinDistance() == -1) {
					secondText = secondText.toLowerCase(Locale.ENGLISH);
					checkItemForSimilarity(ndItem, secondText, lowerCase, 2);
				}

				if (ndItem.getLevenhsteinDistance() > -1) {
					nResults.add(ndItem);
				}

			}
			Collections.sort(nResults, new NDItemComparator());
			
			results.count = nResults.size();
			results.values = nResults;
			return results;
		}
		 
		/**
		 * Check if text configuration contains the wanted search query in any way.
		 * 
		 * Rules:
		 * <ul>
		 * <li>
		 * 0: must be begin with searched text (case-insensitive)
		 * </li><li>
		 * 1: must contain searched text case-insensitive
		 * </li><li>
		 * 2: reserved for levenshtein ranges
		 * </li>
		 * </ul> 
		 */
		private void checkItemForSimilarity(NDItem ndItem, String defaultText, CharSequence lowerCase, int withExtra) {
			String substring = defaultText;

			// compare only the leading part of the text with the search query
			if (defaultText.length() > lowerCase.length()) {
				substring = defaultText.substring(0, lowerCase.length());
			}
			int levenshteinDist = StringUtils.getLevenshteinDistance(lowerCase, substring);

			if (substring.equalsIgnoreCase(lowerCase.toString())) {

				// Texts starting with the query rank before texts containing it somewhere else
				ndItem.setLevenhsteinDistance(0 + withExtra);
			} else if (defaultText.contains(lowerCase)) {

				// Next come strings contained somewhere in the List Entry
				ndItem.setLevenhsteinDistance(1 + withExtra);
			} else if (levenshteinDist < 3) {

				// Then Fuzzy Search results in increasing order of "distance"
				ndItem.setLevenhsteinDistance(2 + levenshteinDist + withExtra);
			}
		}
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			 // Results are recognised as "no filter" purely by size. A filtered result that
			 // happens to match every item also takes this path.
			 if (results.count == networkDirectoryItemsOriginal.size()) { 
				 networkDirectoryItems.clear();
				 networkDirectoryItems.addAll(networkDirectoryItemsOriginal);
				 // Only the full list gets sections again. Filtered results are shown without
				 // dividers, ordered by score.
				 refreshItems();

			 } else { 
				 @SuppressWarnings("unchecked") 
				 ArrayList<NDItem> values = (ArrayList<NDItem>) results.values; 
				 if (values != null) { 
					 networkDirectoryItems.clear(); 
					 networkDirectoryItems.addAll(values);
					 notifyDataSetChanged(); 
				 } 
			 }
		}
	}



}
