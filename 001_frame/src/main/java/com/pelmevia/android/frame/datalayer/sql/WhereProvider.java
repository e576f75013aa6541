package com.pelmevia.android.frame.datalayer.sql;

/**
 * Narrows a query; the library's caller implements it. Null parts are left out.
 */
public interface WhereProvider {

    String getWhere();

    String[] getWhereArgs();

    String getOrder();
}
