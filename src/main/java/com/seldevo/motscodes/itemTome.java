/*
 * Tile for one grid of a volume, styled by comparing its number with getCurrentGrid for that
 * volume. An equal number gets itmade and the only click listener, a lower one gets itcurr and a
 * higher one gets ittodo. A tap stores the grid as current and opens ActGrid.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class itemTome extends LinearLayout {
	
    Context _ctx;
	int _tome;
	int _numgrid;
	ObjGrid _grid;
	ObjApplication _app;
	
	public itemTome(Context context, ObjApplication app, int tome, int num) {
		super(context);
		_ctx = context;
		_app = app;
		_tome = tome;
        _numgrid = num;
        // Each tile builds its own ObjGrid for its volume and number.
        _grid = new ObjGrid(_ctx, tome, num, true);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.item_tome,this,true);
        LinearLayout layout = view.findViewById(R.id.it);
    	TextView ne = view.findViewById(R.id.txt);
    	ne.setText(_numgrid + "");
        // With a current grid of 4, tiles 1 to 3 get itcurr, tile 4 gets itmade and is clickable,
        // and tiles 5 and above get ittodo.
        if (num == _app.getCurrentGrid(tome)) {
        	layout.setBackgroundDrawable(_ctx.getResources().getDrawable(R.drawable.itmade));
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Chainer(v);
                }
            });            
        } else {
        	if (num < _app.getCurrentGrid(tome)) {
        		layout.setBackgroundDrawable(_ctx.getResources().getDrawable(R.drawable.itcurr));
        	} else {
        		layout.setBackgroundDrawable(_ctx.getResources().getDrawable(R.drawable.ittodo));		
        	}
        }
	}
	private void Chainer(View v) {
		_app.setCurrentGrid(_tome, _numgrid);
		Intent intent = new Intent(_ctx, ActGrid.class);
	    _ctx.startActivity(intent);
	}
	
    
}
