package com.caltemex.showpdf;

//定义当前的操作类型
class OperType {
    /**
     * Each value must stay distinct because it identifies one operation mode; NONE (0) is the
     * starting state.
     */
    public static final int NONE = 0;// 初始状态
    public static final int DRAG = 1;// 拖动
    public static final int ZOOM = 2;// 缩放
    public static final int ERASER = 3;// 橡皮擦
    public static final int WRITE = 4;// 颜色填充
    public static final int SEAL = 5;// 电子章
    public static final int TEXT= 6;// 文本
	public static final int EDITTEXT = 7;//编辑文本
	static final int NodeMove = 8; //文本标注节点移动
	static final int NodeSizeChange = 9; //文本标注节点缩放
    public static final int POPWRITE= 10;//离线涂鸦（弹出可涂鸦界面）
    public static final int AMPLIFYWRITE= 11;//离线涂鸦（涂鸦放大）
}
