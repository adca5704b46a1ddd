package android.engine;

import mig.HoliSpecialStripper_lite.R;

// AboutCompany's twin for the product page
public class AboutProduct extends AboutCompany {
	{
		layout = R.layout.engine_abt_prod;
		screen = 8;
	}
}
