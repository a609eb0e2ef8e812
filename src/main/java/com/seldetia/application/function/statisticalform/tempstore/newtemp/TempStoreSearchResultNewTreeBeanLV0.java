/*
 * Models the parsed temp-store search result as a four-level tree of rows, product name groups,
 * product number groups and details. Gson fills the nested lists from JSON. The three upper levels
 * also extend AbstractExpandableItem, whose own sub-item lists generateData fills and the tree
 * adapter expands. Each level reports a constant from the tree adapter as its item type, which
 * selects its layout and the cast made when binding.
 */
package com.seldetia.application.function.statisticalform.tempstore.newtemp;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TempStoreSearchResultNewTreeBeanLV0 {

    /**
     * Top-level rows; this stays null if the JSON has no rows key.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Level 0 of the tree. Its expandable children are the product name groups added by
     * generateData, which are kept apart from the ProductNameGroup list that Gson fills.
     */
    public static class RowsBean extends AbstractExpandableItem<RowsBean.ProductNameGroupBean> implements MultiItemEntity{
        /**
         * Field names are capitalised to match the JSON keys, because the activity uses a default
         * Gson that maps keys to field names exactly.
         */
        private int Id;
        private String Name;
        /**
         * An int, so it reads 0 when the key is absent.
         */
        private int Quantity;

        private List<ProductNameGroupBean> ProductNameGroup;

        @Override
        public int getItemType() {
            // The adapter uses this to pick the level-0 layout and cast.
            return TempStoraeSearchResultNewTreeAdapter.TYPE_LEVEL_0;
        }

        @Override
        public int getLevel() {
            // getLevel returns the same value as getItemType, so level and view type stay aligned
            // for each expandable bean.
            return TempStoraeSearchResultNewTreeAdapter.TYPE_LEVEL_0;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public List<ProductNameGroupBean> getProductNameGroup() {
            return ProductNameGroup;
        }

        public void setProductNameGroup(List<ProductNameGroupBean> ProductNameGroup) {
            this.ProductNameGroup = ProductNameGroup;
        }

        /**
         * Level 1. Its expandable children are the product number groups, which generateData links
         * from ProductNoGroup.
         */
        public static class ProductNameGroupBean extends AbstractExpandableItem<ProductNameGroupBean.ProductNoGroupBean> implements MultiItemEntity {

            private int Id;
            private String Name;
            private int Quantity;

            /**
             * Parsed from the ProductNoGroup key, and walked both by generateData and by the
             * adapter's fallback search.
             */
            private List<ProductNoGroupBean> ProductNoGroup;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getQuantity() {
                return Quantity;
            }

            public void setQuantity(int Quantity) {
                this.Quantity = Quantity;
            }

            public List<ProductNoGroupBean> getProductNoGroup() {
                return ProductNoGroup;
            }

            public void setProductNoGroup(List<ProductNoGroupBean> ProductNoGroup) {
                this.ProductNoGroup = ProductNoGroup;
            }
            @Override
            public int getItemType() {
                return TempStoraeSearchResultNewTreeAdapter.TYPE_LEVEL_1;
            }

            @Override
            public int getLevel() {
                return TempStoraeSearchResultNewTreeAdapter.TYPE_LEVEL_1;
            }

            /**
             * Level 2. It has at most one expandable child, the first entry of its detail list,
             * while the whole list is shown inside that child's row.
             */
            public static class ProductNoGroupBean extends AbstractExpandableItem<ProductNoGroupBean.DetailBean> implements MultiItemEntity {

                private int Id;
                private String Name;
                private int Quantity;

                /**
                 * Unlike its siblings this field is lowercase, so its JSON key must be the
                 * lowercase detail.
                 */
                private List<DetailBean> detail;

                public int getId() {
                    return Id;
                }

                public void setId(int Id) {
                    this.Id = Id;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public int getQuantity() {
                    return Quantity;
                }

                public void setQuantity(int Quantity) {
                    this.Quantity = Quantity;
                }

                /**
                 * Returns the stored list itself; the adapter saves it in mDetail and compares its
                 * first element by identity.
                 */
                public List<DetailBean> getDetail() {
                    return detail;
                }

                public void setDetail(List<DetailBean> detail) {
                    this.detail = detail;
                }

                @Override
                public int getItemType() {
                    return TempStoraeSearchResultNewTreeAdapter.TYPE_LEVEL_2;
                }

                @Override
                public int getLevel() {
                    return TempStoraeSearchResultNewTreeAdapter.TYPE_LEVEL_2;
                }

                /**
                 * Level 3 and a leaf: it implements MultiItemEntity only, so it has no sub items
                 * and no getLevel.
                 */
                public static class DetailBean implements MultiItemEntity{
                    /**
                     * generateData overwrites this with the owning number group's name, but only
                     * on the first detail of each group.
                     */
                    private String ProductName;

                    private String MarkType;
                    /**
                     * The right-hand adapter shows this as text after converting it to a string.
                     */
                    private int Quantity;
                    private String ValidDate;
                    private String LotNo;
                    private String BarCode;
                    private String Status;
                    private String HospitalName;
                    private String HospitalDeptName;
                    private String HospitalPersonName;
                    private String InDate;
                    private String ServiceName;
                    /**
                     * Shown in the left-hand column and as its tooltip.
                     */
                    private String Specification;

                    public String getProductName() {
                        return ProductName;
                    }

                    public void setProductName(String productName) {
                        ProductName = productName;
                    }

                    public String getMarkType() {
                        return MarkType;
                    }

                    public void setMarkType(String markType) {
                        MarkType = markType;
                    }

                    public int getQuantity() {
                        return Quantity;
                    }

                    public void setQuantity(int quantity) {
                        Quantity = quantity;
                    }

                    public String getValidDate() {
                        return ValidDate;
                    }

                    public void setValidDate(String validDate) {
                        ValidDate = validDate;
                    }

                    public String getLotNo() {
                        return LotNo;
                    }

                    public void setLotNo(String lotNo) {
                        LotNo = lotNo;
                    }

                    public String getBarCode() {
                        return BarCode;
                    }

                    public void setBarCode(String barCode) {
                        BarCode = barCode;
                    }

                    public String getStatus() {
                        return Status;
                    }

                    public void setStatus(String status) {
                        Status = status;
                    }

                    public String getHospitalName() {
                        return HospitalName;
                    }

                    public void setHospitalName(String hospitalName) {
                        HospitalName = hospitalName;
                    }

                    public String getHospitalDeptName() {
                        return HospitalDeptName;
                    }

                    public void setHospitalDeptName(String hospitalDeptName) {
                        HospitalDeptName = hospitalDeptName;
                    }

                    public String getHospitalPersonName() {
                        return HospitalPersonName;
                    }

                    public void setHospitalPersonName(String hospitalPersonName) {
                        HospitalPersonName = hospitalPersonName;
                    }

                    public String getInDate() {
                        return InDate;
                    }

                    public void setInDate(String inDate) {
                        InDate = inDate;
                    }

                    public String getServiceName() {
                        return ServiceName;
                    }

                    public void setServiceName(String serviceName) {
                        ServiceName = serviceName;
                    }

                    public String getSpecification() {
                        return Specification;
                    }

                    public void setSpecification(String specification) {
                        Specification = specification;
                    }

                    @Override
                    public int getItemType() {
                        // The adapter's level-3 case casts to this class and builds both detail
                        // lists from this detail's group.
                        return TempStoraeSearchResultNewTreeAdapter.TYPE_LEVEL_3;
                    }
                }
            }
        }
    }
}
