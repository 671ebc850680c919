package com.prisatix.shqichepeijian.cyx;

/**求购信息详情: the same request and screen as the supply detail
 * 
 */
public class BuyInfoActivity extends SupplyInfoActivity {
}
