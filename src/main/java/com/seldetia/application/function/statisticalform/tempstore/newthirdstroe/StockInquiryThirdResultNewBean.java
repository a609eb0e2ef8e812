/*
 * Holds the parsed stock search response as a four-level tree: store room rows, product-name
 * nodes, product-number nodes and leaf detail records. The three upper levels extend the library's
 * expandable item, so each carries two child lists: the Details list filled from the JSON, and a
 * sub-item list that the activity fills from it and the adapter expands. Each level reports an
 * item type equal to the adapter's matching TYPE_LEVEL constant, which selects the row layout. The
 * leaf class is not expandable and reports no level.
 */
package com.seldetia.application.function.statisticalform.tempstore.newthirdstroe;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Root object of the response; the activity reads only its rows.
 */
class StockInquiryThirdResultNewBean {

    private int total;
    /**
     * Top-level rows; each becomes one level-0 list entry.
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
     * Level-0 node whose store room, location bar code and quantity fill the level-0 row.
     */
    public static class RowsBean extends AbstractExpandableItem<RowsBean.DetailsBeanXX> implements MultiItemEntity {

        private String StoreRoom;
        private String StoreLocationBarCode;
        /**
         * Shown as text in the level-0 row. Each level carries its own quantity from the JSON, and
         * none is summed here.
         */
        private int Quantity;
        /**
         * Children as parsed from the JSON. The adapter's fallback search walks this list rather
         * than the sub-items, so both must hold the same objects.
         */
        private List<DetailsBeanXX> Details;

        public String getStoreRoom() {
            return StoreRoom;
        }

        public void setStoreRoom(String StoreRoom) {
            this.StoreRoom = StoreRoom;
        }

        public String getStoreLocationBarCode() {
            return StoreLocationBarCode;
        }

        public void setStoreLocationBarCode(String StoreLocationBarCode) {
            this.StoreLocationBarCode = StoreLocationBarCode;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public List<DetailsBeanXX> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsBeanXX> Details) {
            this.Details = Details;
        }

        @Override
        public int getItemType() {
            // This type selects item_store_search_new_tree_level0 in the adapter.
            return StorageSearchThirdResultNewTreeAdapter.TYPE_LEVEL_0;
        }

        @Override
        public int getLevel() {
            // Depth 0 is reported to the expandable-item library, marking this as a top node.
            return 0;
        }


        /**
         * Level-1 node holding a product name and quantity, with product-number nodes beneath it.
         */
        public static class DetailsBeanXX extends AbstractExpandableItem<DetailsBeanXX.DetailsBeanX> implements MultiItemEntity {
            @Override
            public int getItemType() {
                return StorageSearchThirdResultNewTreeAdapter.TYPE_LEVEL_1;
            }

            @Override
            public int getLevel() {
                return 1;
            }


            private int ProductNameId;
            private String ProductName;
            private int Quantity;
            /**
             * JSON children; generateData adds each of them to this node's sub-items.
             */
            private List<DetailsBeanX> Details;

            public int getProductNameId() {
                return ProductNameId;
            }

            public void setProductNameId(int ProductNameId) {
                this.ProductNameId = ProductNameId;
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

            public List<DetailsBeanX> getDetails() {
                return Details;
            }

            public void setDetails(List<DetailsBeanX> Details) {
                this.Details = Details;
            }

            /**
             * Level-2 node holding a product number and quantity. Its detail list is the data that
             * both table adapters display.
             */
            public static class DetailsBeanX extends AbstractExpandableItem<DetailsBeanX.DetailsBean> implements MultiItemEntity {
                @Override
                public int getItemType() {
                    return StorageSearchThirdResultNewTreeAdapter.TYPE_LEVEL_2;
                }

                @Override
                public int getLevel() {
                    return 2;
                }


                private int ProductId;
                /**
                 * Copied down onto the first leaf by generateData, so that leaf carries its
                 * parent's number.
                 */
                private String ProductNo;
                private int Quantity;
                /**
                 * The adapter reads element 0 for the producer name and hands the whole list to
                 * the left and right table adapters.
                 */
                private List<DetailsBean> Details;

                public int getProductId() {
                    return ProductId;
                }

                public void setProductId(int ProductId) {
                    this.ProductId = ProductId;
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

                public List<DetailsBean> getDetails() {
                    return Details;
                }

                public void setDetails(List<DetailsBean> Details) {
                    this.Details = Details;
                }

                /**
                 * Leaf record, not expandable. It appears only as the single sub-item generateData
                 * gives each level-2 node, and that row displays the whole sibling list in tables.
                 */
                public static class DetailsBean implements MultiItemEntity {

                    private int ProductId;
                    /**
                     * Set from the JSON, then overwritten on the first leaf of each level-2 node.
                     */
                    private String ProductNo;
                    /**
                     * Shown in the left table column.
                     */
                    private String Specification;
                    /**
                     * Shown in the right table together with LotNo, BarCode, Status, Quantity and
                     * ServiceName.
                     */
                    private String ValidDate;
                    private String ProduceDate;
                    /**
                     * Only element 0's value is shown, in the parent's level-2 row.
                     */
                    private String ProducerName;
                    private String LotNo;
                    private String BarCode;
                    private String ServiceName;
                    private String Status;
                    private int Quantity;

                    public int getProductId() {
                        return ProductId;
                    }

                    public void setProductId(int ProductId) {
                        this.ProductId = ProductId;
                    }

                    public String getProductNo() {
                        return ProductNo;
                    }

                    public void setProductNo(String ProductNo) {
                        this.ProductNo = ProductNo;
                    }

                    public String getSpecification() {
                        return Specification;
                    }

                    public void setSpecification(String Specification) {
                        this.Specification = Specification;
                    }

                    public String getValidDate() {
                        return ValidDate;
                    }

                    public void setValidDate(String ValidDate) {
                        this.ValidDate = ValidDate;
                    }

                    public String getProduceDate() {
                        return ProduceDate;
                    }

                    public void setProduceDate(String ProduceDate) {
                        this.ProduceDate = ProduceDate;
                    }

                    public String getProducerName() {
                        return ProducerName;
                    }

                    public void setProducerName(String ProducerName) {
                        this.ProducerName = ProducerName;
                    }

                    public String getLotNo() {
                        return LotNo;
                    }

                    public void setLotNo(String LotNo) {
                        this.LotNo = LotNo;
                    }

                    public String getBarCode() {
                        return BarCode;
                    }

                    public void setBarCode(String BarCode) {
                        this.BarCode = BarCode;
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

                    public int getQuantity() {
                        return Quantity;
                    }

                    public void setQuantity(int Quantity) {
                        this.Quantity = Quantity;
                    }

                    @Override
                    public int getItemType() {
                        // Leaf rows use the level-3 layout, which hosts the two table lists.
                        return StorageSearchThirdResultNewTreeAdapter.TYPE_LEVEL_3;
                    }
                }
            }
        }
    }
}
