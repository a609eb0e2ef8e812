/*
 * Holds the parsed stock search result as a four-level tree: row, product name, node and detail.
 * JSON.parseObject fills the fields through the setters. The three upper levels extend
 * AbstractExpandableItem, whose sub items start empty until the activity's generateData copies
 * them from the parsed lists. Each class's getItemType returns its own TYPE_LEVEL constant, so the
 * adapter's view type always matches the bean class and its casts in convert hold. The parsed
 * lists stay attached as well, and the adapter walks them to find the detail list behind a level-3
 * row.
 */
package com.seldetia.application.function.statisticalform.tempstore.newstore;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 库存查找结果
 */

class StockInquiryResultNewBean {

    /**
     * Filled by JSON.parseObject together with rows. The activity reads only getRows.
     */
    private int total;
    /**
     * Top-level entries; each becomes one level-0 row of the list.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Level-0 node for one store location. Namedetail is the full parsed child list, while the sub
     * items that expand and collapse act on are filled from it by generateData.
     */
    public static class RowsBean extends AbstractExpandableItem<RowsBean.NamedetailBean> implements MultiItemEntity {

        private int LockedQty;
        private int Quantity;
        private int StoreLocationId;
        /**
         * Shown by the adapter in the txt_StoreLocation_no view.
         */
        private String StoreLocationName;
        private int StoreRoomId;
        /**
         * Shown by the adapter in the txt_StoreLocationName view.
         */
        private String StoreRoomName;

        /**
         * Parsed child list. Besides feeding the sub items, the adapter's fallback search walks
         * it.
         */
        private List<NamedetailBean> Namedetail;

        public int getLockedQty() {
            return LockedQty;
        }

        public void setLockedQty(int LockedQty) {
            this.LockedQty = LockedQty;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public int getStoreLocationId() {
            return StoreLocationId;
        }

        public void setStoreLocationId(int StoreLocationId) {
            this.StoreLocationId = StoreLocationId;
        }

        public String getStoreLocationName() {
            return StoreLocationName;
        }

        public void setStoreLocationName(String StoreLocationName) {
            this.StoreLocationName = StoreLocationName;
        }

        public int getStoreRoomId() {
            return StoreRoomId;
        }

        public void setStoreRoomId(int StoreRoomId) {
            this.StoreRoomId = StoreRoomId;
        }

        public String getStoreRoomName() {
            return StoreRoomName;
        }

        public void setStoreRoomName(String StoreRoomName) {
            this.StoreRoomName = StoreRoomName;
        }

        public List<NamedetailBean> getNamedetail() {
            return Namedetail;
        }

        public void setNamedetail(List<NamedetailBean> Namedetail) {
            this.Namedetail = Namedetail;
        }

        /**
         * Picks the level-0 layout registered in the adapter constructor. Each level returns a
         * different constant, which lets convert cast by view type.
         */
        @Override
        public int getItemType() {
            return StorageSearchResultNewTreeAdapter.TYPE_LEVEL_0;
        }

        /**
         * Depth in the tree: 0 for a row, 1 for a product name, 2 for a node. The detail class has
         * no level because it cannot expand.
         */
        @Override
        public int getLevel() {
            return 0;
        }

        /**
         * Level-1 node grouping one product name inside a row. Its sub items are copied from
         * Nodetail by generateData.
         */
        public static class NamedetailBean extends AbstractExpandableItem<NamedetailBean.NodetailBean>
                implements MultiItemEntity {

            private int LockedQty;
            /**
             * Shown by the adapter in txt_product_name.
             */
            private String ProductName;
            private int Quantity;
            private int StoreLocationId;
            private int StoreRoomId;

            /**
             * Parsed child list, walked again by the adapter's fallback search.
             */
            private List<NodetailBean> Nodetail;

            public int getLockedQty() {
                return LockedQty;
            }

            public void setLockedQty(int LockedQty) {
                this.LockedQty = LockedQty;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public int getQuantity() {
                return Quantity;
            }

            public void setQuantity(int Quantity) {
                this.Quantity = Quantity;
            }

            public int getStoreLocationId() {
                return StoreLocationId;
            }

            public void setStoreLocationId(int StoreLocationId) {
                this.StoreLocationId = StoreLocationId;
            }

            public int getStoreRoomId() {
                return StoreRoomId;
            }

            public void setStoreRoomId(int StoreRoomId) {
                this.StoreRoomId = StoreRoomId;
            }

            public List<NodetailBean> getNodetail() {
                return Nodetail;
            }

            public void setNodetail(List<NodetailBean> Nodetail) {
                this.Nodetail = Nodetail;
            }

            @Override
            public int getItemType() {
                return StorageSearchResultNewTreeAdapter.TYPE_LEVEL_1;
            }

            @Override
            public int getLevel() {
                return 1;
            }

            /**
             * Level-2 node. Unlike the upper levels, its sub items hold at most one entry, the
             * first element of detail, while detail keeps every entry. The adapter shows that full
             * list inside the single level-3 row.
             */
            public static class NodetailBean extends AbstractExpandableItem<NodetailBean.DetailBean>
                    implements MultiItemEntity {

                private int LockedQty;
                private String ProducerName;
                private int ProductNameId;
                /**
                 * Shown in txt_product_no. generateData also copies it into the first DetailBean
                 * of detail.
                 */
                private String ProductNo;
                private int Quantity;
                private int StoreLocationId;
                private int StoreRoomId;

                /**
                 * All detail entries of this node, used as the data of both side ListViews. Its
                 * first element is also the node's only sub item, which is how the adapter tells
                 * which node a level-3 row belongs to.
                 */
                private List<DetailBean> detail;

                public int getLockedQty() {
                    return LockedQty;
                }

                public void setLockedQty(int LockedQty) {
                    this.LockedQty = LockedQty;
                }

                public String getProducerName() {
                    return ProducerName;
                }

                public void setProducerName(String ProducerName) {
                    this.ProducerName = ProducerName;
                }

                public int getProductNameId() {
                    return ProductNameId;
                }

                public void setProductNameId(int ProductNameId) {
                    this.ProductNameId = ProductNameId;
                }

                public String getProductNo() {
                    return ProductNo;
                }

                public void setProductNo(String ProductNo) {
                    this.ProductNo = ProductNo;
                }

                public int getQuantity() {
                    return Quantity;
                }

                public void setQuantity(int Quantity) {
                    this.Quantity = Quantity;
                }

                public int getStoreLocationId() {
                    return StoreLocationId;
                }

                public void setStoreLocationId(int StoreLocationId) {
                    this.StoreLocationId = StoreLocationId;
                }

                public int getStoreRoomId() {
                    return StoreRoomId;
                }

                public void setStoreRoomId(int StoreRoomId) {
                    this.StoreRoomId = StoreRoomId;
                }

                /**
                 * Returns the field itself, so the adapter's mDetail and both ListView adapters
                 * share one list with this bean.
                 */
                public List<DetailBean> getDetail() {
                    return detail;
                }

                public void setDetail(List<DetailBean> detail) {
                    this.detail = detail;
                }

                /**
                 * Selects the level-2 layout, matching getLevel 2.
                 */
                @Override
                public int getItemType() {
                    return StorageSearchResultNewTreeAdapter.TYPE_LEVEL_2;
                }

                @Override
                public int getLevel() {
                    return 2;
                }


                /**
                 * Leaf entry. It implements MultiItemEntity but not the expandable item, so it has
                 * no sub items and cannot be expanded. Only the first entry of each detail list is
                 * placed in the tree; the rest appear only as rows of the side ListViews.
                 */
                public static class DetailBean implements MultiItemEntity{

                    /**
                     * BarCode, LotNo, MarkType, Quantity, ServiceName, Status and ValidDate fill
                     * the columns of the right ListView, one row per detail.
                     */
                    private String BarCode;
                    private int LockedQty;
                    private String LotNo;
                    private String MarkType;
                    private int ProductId;
                    private int ProductNameId;
                    private int Quantity;
                    private String ServiceName;
                    private String Status;
                    private int StoreLocationId;
                    private int StoreRoomId;
                    private String ValidDate;
                    /**
                     * Shown in the left ListView, one line per detail, and also used as that
                     * line's tooltip.
                     */
                    private String Specification;
                    /**
                     * Set from the parent node by generateData only on the first detail of each
                     * list; later details keep their parsed value.
                     */
                    private String ProductNo;

                    public String getProductNo() {
                        return ProductNo;
                    }

                    public void setProductNo(String productNo) {
                        ProductNo = productNo;
                    }

                    public String getBarCode() {
                        return BarCode;
                    }

                    public void setBarCode(String BarCode) {
                        this.BarCode = BarCode;
                    }

                    public int getLockedQty() {
                        return LockedQty;
                    }

                    public void setLockedQty(int LockedQty) {
                        this.LockedQty = LockedQty;
                    }

                    public String getLotNo() {
                        return LotNo;
                    }

                    public void setLotNo(String LotNo) {
                        this.LotNo = LotNo;
                    }

                    public String getMarkType() {
                        return MarkType;
                    }

                    public void setMarkType(String MarkType) {
                        this.MarkType = MarkType;
                    }

                    public int getProductId() {
                        return ProductId;
                    }

                    public void setProductId(int ProductId) {
                        this.ProductId = ProductId;
                    }

                    public int getProductNameId() {
                        return ProductNameId;
                    }

                    public void setProductNameId(int ProductNameId) {
                        this.ProductNameId = ProductNameId;
                    }

                    public int getQuantity() {
                        return Quantity;
                    }

                    public void setQuantity(int Quantity) {
                        this.Quantity = Quantity;
                    }


                    public String getServiceName() {
                        return ServiceName;
                    }

                    public void setServiceName(String ServiceName) {
                        this.ServiceName = ServiceName;
                    }

                    public String getStatus() {
                        return Status;
                    }

                    public void setStatus(String Status) {
                        this.Status = Status;
                    }

                    public int getStoreLocationId() {
                        return StoreLocationId;
                    }

                    public void setStoreLocationId(int StoreLocationId) {
                        this.StoreLocationId = StoreLocationId;
                    }

                    public int getStoreRoomId() {
                        return StoreRoomId;
                    }

                    public void setStoreRoomId(int StoreRoomId) {
                        this.StoreRoomId = StoreRoomId;
                    }

                    public String getValidDate() {
                        return ValidDate;
                    }

                    public void setValidDate(String ValidDate) {
                        this.ValidDate = ValidDate;
                    }

                    public String getSpecification() {
                        return Specification;
                    }

                    public void setSpecification(String Specification) {
                        this.Specification = Specification;
                    }

                    /**
                     * Selects the level-3 layout that holds the two side ListViews and the paired
                     * scroll views.
                     */
                    @Override
                    public int getItemType() {
                        return StorageSearchResultNewTreeAdapter.TYPE_LEVEL_3;
                    }
                }
            }
        }
    }
}
