package com.lansanex.yiboapp.data;

import java.io.Serializable;
import java.util.List;

/**
 * One game entry of /native/all_games.do: a category with its subData, or a single game.
 */
public class LotteryData implements Serializable {
    public int moduleCode;
    public List<LotteryData> subData;
    public Integer lotVersion;
    public String code;
    public String code_v2;
    public String lotteryIcon;
    public String imgUrl;
    public String name;
    public int isListGame;
    public String forwardUrl;
    public String czCode;
    public boolean isPopFrame;
    public int sortNo;
}
