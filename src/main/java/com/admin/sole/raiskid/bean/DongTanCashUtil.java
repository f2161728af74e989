package com.admin.sole.raiskid.bean;

import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

/**
 * Local table checked by TableMigrator on a database upgrade; nothing else reads or writes it.
 */
@Table(name = "t_raiskid_dongtan_cash")
public class DongTanCashUtil {

    @Id(name = "id")
    public String id;
}
