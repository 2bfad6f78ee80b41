/*
 * Page categories that decide the toolbar, search bar and title handling for each loaded URL.
 */
package com.ralvedor.webapp.jewsale;

public enum  PageType {
	PT_Other,// 其它类型
	PT_GoodsList,// 商品列表页
	PT_GoodsDetail,// 商品详情页
	PT_Search,// 搜索页
	PT_Cart,// 购物车页
	PT_ComfirmOrder,// 确认订单页
	PT_Image,// 图片页
	PT_UserInfo// 用户资料页
}
