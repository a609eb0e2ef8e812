/*
 * Models grouped search results as a four-level tree: rows, then ProductNameGroup, then
 * ProductNoGroup, then detail. Each level above the leaf carries Id, Name, Quantity and a list of
 * the next level. Every Quantity is stored as given; no level sums its children. Each toString
 * appends its list, whose toString calls each element's toString, so printing the root prints the
 * whole tree.
 */
package com.seldetia.application.bean;

import java.util.List;

public class TempStoreSearchResultBean {

    /**
     * Null until assigned; toString then prints "rows=null" rather than failing.
     */
    public List<RowsBean> rows;

    @Override
    public String toString() {
        return "TempStoreSearchResultBean{" +
                "rows=" + rows +
                '}';
    }

    public static class RowsBean {

        public int Id;
        public String Name;
        public int Quantity;
        public List<ProductNameGroupBean> ProductNameGroup;

        @Override
        public String toString() {
            return "RowsBean{" +
                    "Id=" + Id +
                    ", Name='" + Name + '\'' +
                    ", Quantity=" + Quantity +
                    ", ProductNameGroup=" + ProductNameGroup +
                    '}';
        }

        public static class ProductNameGroupBean {

            public int Id;
            public String Name;
            public int Quantity;
            public List<ProductNoGroupBean> ProductNoGroup;

            @Override
            public String toString() {
                return "ProductNameGroupBean{" +
                        "Id=" + Id +
                        ", Name='" + Name + '\'' +
                        ", Quantity=" + Quantity +
                        ", ProductNoGroup=" + ProductNoGroup +
                        '}';
            }

            public static class ProductNoGroupBean {

                public int Id;
                public String Name;
                public int Quantity;
                /**
                 * Named in lower case, unlike the capitalized lists above it. Anything that
                 * matches fields by name sees "detail".
                 */
                public List<DetailBean> detail;

                @Override
                public String toString() {
                    return "ProductNoGroupBean{" +
                            "Id=" + Id +
                            ", Name='" + Name + '\'' +
                            ", Quantity=" + Quantity +
                            ", detail=" + detail +
                            '}';
                }

                public static class DetailBean {

                    /**
                     * Leaf level: a single item line with its own Quantity, lot, barcode and
                     * location fields.
                     */
                    public int Quantity;
                    public String ValidDate;
                    public String LotNo;
                    public String BarCode;
                    public String Status;
                    public String HospitalName;
                    public String HospitalDeptName;
                    public String HospitalPersonName;
                    public String InDate;
                    public String ServiceName;

                    @Override
                    public String toString() {
                        // Each string is wrapped in single quotes, so a null ValidDate prints as
                        // ValidDate='null', which looks the same as the text "null".
                        return "DetailBean{" +
                                "Quantity=" + Quantity +
                                ", ValidDate='" + ValidDate + '\'' +
                                ", LotNo='" + LotNo + '\'' +
                                ", BarCode='" + BarCode + '\'' +
                                ", Status='" + Status + '\'' +
                                ", HospitalName='" + HospitalName + '\'' +
                                ", HospitalDeptName='" + HospitalDeptName + '\'' +
                                ", HospitalPersonName='" + HospitalPersonName + '\'' +
                                ", InDate='" + InDate + '\'' +
                                ", ServiceName='" + ServiceName + '\'' +
                                '}';
                    }
                }
            }
        }
    }
}
