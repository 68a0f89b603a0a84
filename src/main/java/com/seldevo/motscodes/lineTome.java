/*
 * Row container inflated from line_tome, into which itemTome tiles are appended.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class lineTome extends LinearLayout {
	
    LinearLayout _line;
    Context _ctx;
    ObjApplication _app;
    int _tome;
	int _grid;
	
    public lineTome(Context context, ObjApplication app, int tome) {
        super(context);
        _ctx = context;
        _app = app;
        _tome = tome;
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.line_tome,this,true);
        _line = view.findViewById(R.id.linetome);
    }
    
    /**
     * Tiles appear in the order this method is called.
     */
    public void setGrille(itemTome item) {
    	_line.addView(item);
    }
    
}
