/*
 * TextView that loads its typeface from the asset file font/<name>.ttf. The XML constructors read
 * a typefaceName attribute with no namespace, either as a string resource reference or as a
 * literal value. setTypefaceName switches the font later at runtime. The one-argument constructor
 * never sets a font, because typefaceName is still empty there.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {
	private String typefaceName = "";
	private Context context;

	public FontTextView(Context context) {
		super(context);
		this.context = context;
		if (typefaceName != null && !"".equals(typefaceName)) {
			Typeface font = Typeface.createFromAsset(context.getAssets(), "font/" + typefaceName+".ttf");
			setTypeface(font);
		}
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor preview the attribute lookup and asset load are skipped, leaving
		// the default typeface.
		if (isInEditMode())
			return;
		this.context = context;
		// 1、通过名字空间+配置方式实现Android自定义属性的方法
		// 读取配置属性值
		int id = attrs.getAttributeResourceValue(null, "typefaceName", 0);
		// 条件成立，则是从字符串方式读取的值
		if (0 != id) {
			// 获取字符串值
			typefaceName = context.getResources().getString(id);
		} else {
			// 直接从attribute中读取值
			typefaceName = attrs.getAttributeValue(null, "typefaceName");
		}
		// 如果名字不为空就设置为字体
		if (typefaceName != null && !"".equals(typefaceName)) {
			Typeface font = Typeface.createFromAsset(context.getAssets(), "font/" + typefaceName+".ttf");
			setTypeface(font);
		}
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (isInEditMode())
			return;
		// 1、通过名字空间+配置方式实现Android自定义属性的方法
		// 读取配置属性值
		int id = attrs.getAttributeResourceValue(null, "typefaceName", 0);
		// 条件成立，则是从字符串方式读取的值
		if (0 != id) {
			// 获取字符串值
			typefaceName = context.getResources().getString(id);
		} else {
			// 直接从attribute中读取值
			typefaceName = attrs.getAttributeValue(null, "typefaceName");
		}
		// 如果名字不为空就设置为字体
		if (typefaceName != null && !"".equals(typefaceName)) {
			// A name such as "icons" resolves to the asset path font/icons.ttf.
			Typeface font = Typeface.createFromAsset(context.getAssets(), "font/" + typefaceName+".ttf");
			setTypeface(font);
		}
	}

	public String getTypefaceName() {
		return typefaceName;
	}

	public void setTypefaceName(String name) {
		typefaceName = name;
		// Unlike the constructors, this does no empty or null check, so the name must match an
		// existing font asset.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "font/" + typefaceName+".ttf");
		setTypeface(font);
		System.gc();
	}

}
