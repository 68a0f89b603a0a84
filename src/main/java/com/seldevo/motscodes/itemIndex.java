/*
 * Index list row that inflates item_index and shows a letter count, with 5 reading "5 lettres",
 * beside the given word text.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class itemIndex extends LinearLayout {

		ObjGrid _grid;
		int _tome;
		int _numgrid;
		Context _ctx;
		ObjApplication _app;
		
		public itemIndex(Context context, int nb, String word) {
			super(context);
	        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View view = li.inflate(R.layout.item_index,this,true);
	        TextView lt = view.findViewById(R.id.letters);
	        lt.setText(nb + " lettres");
	        TextView wd = view.findViewById(R.id.words);
	        wd.setText(word);
	        
		}
	    
	}
