/*
 * Holds one quote row (id, category name, text and favourite flag) and lets it move between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: id, category name, text, then the flag as 1 or 0. CREATOR rebuilds
 * instances through that constructor, and getCreator returns the same object.
 */
package com.alvinex.collection.status.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Quotes implements Parcelable {

	private String _Id;
	private String _CategoryName;
	private String _Quotes;
	private boolean _IsFavourite;

	public Quotes() {
	}

	public static Parcelable.Creator<Quotes> getCreator() {
		return CREATOR;
	}

	public Quotes(Parcel in) {

		_Id = in.readString();
		_CategoryName = in.readString();
		_Quotes = in.readString();
		// Any stored value other than 1 reads back as not favourite.
		_IsFavourite = (in.readInt() == 1);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_Id);
		dest.writeString(_CategoryName);
		dest.writeString(_Quotes);
		dest.writeInt(_IsFavourite ? 1 : 0);
	}

	public static final Parcelable.Creator<Quotes> CREATOR = new Parcelable.Creator<Quotes>() {
		@Override
		public Quotes createFromParcel(Parcel in) {
			return new Quotes(in);
		}

		@Override
		public Quotes[] newArray(int size) {
			return new Quotes[size];
		}
	};

	/**
	 * Getter
	 * 
	 * @return _Id
	 */
	public String getId() {
		return _Id;
	}

	/**
	 * Setter
	 * 
	 * @param _Id
	 */
	public void setId(String _Id) {
		this._Id = _Id;
	}

	/**
	 * Getter
	 * 
	 * @return _Quotes
	 */
	public String getQuotes() {
		return _Quotes;
	}

	/**
	 * Setter
	 * 
	 * @param _Quotes
	 */
	public void setQuotes(String _Quotes) {

		// Trims surrounding whitespace, so passing null throws NullPointerException.
		this._Quotes = _Quotes.trim();
	}

	/**
	 * Getter
	 * 
	 * @return _CategoryName
	 */
	public String getCategoryName() {
		return _CategoryName;
	}

	/**
	 * Setter
	 * 
	 * @param _CategoryName
	 */
	public void setCategoryName(String _CategoryName) {
		// Trimmed like the quote text; passing null throws NullPointerException.
		this._CategoryName = _CategoryName.trim();
	}

	/**
	 * Getter
	 * 
	 * @return _IsFavourite
	 */

	public boolean isFavourite() {
		return _IsFavourite;
	}

	/**
	 * Setter
	 * 
	 * @param _IsFavourite
	 */
	public void setFavourite(boolean _IsFavourite) {
		this._IsFavourite = _IsFavourite;
	}
}
